/*
 * Renders a sell-car card from the "ecar_custom" map in the message's remote extension and opens
 * the car detail route when tapped. bind stores the message and activity, sets both listeners and
 * fills the card. The car id and user id read there are kept in fields for the click handler.
 */
package com.ralreno.im.ui.view.chat.messagelist.itemlayout;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.gcssloop.widget.RCImageView;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.R;

import java.util.Map;

import app.route.RouteNavigator;

/**
 *卖车消息
 */

public class MessageSellCarLayout extends RelativeLayout implements View.OnClickListener{

    private BaseMvpActivity activity;
    private View rootView;
    private IMMessage message;
    private RCImageView carImage;
    private TextView desText;
    private TextView priceText;

    private String picPath;
    private int carId;
    private String userId = "";
    private String emptyText = "";

    /**
     * The one- and two-argument constructors chain into the three-argument one, so initViews runs
     * exactly once.
     */
    public MessageSellCarLayout(Context context) {
        this(context, null);
    }

    public MessageSellCarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageSellCarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflateLayout(context);
        desText = (TextView) findViewById(R.id.item_sellcar_des);
        priceText = (TextView) findViewById(R.id.item_sellcar_price);
        carImage = (RCImageView) findViewById(R.id.item_sellcar_img);

    }

    public void bind(IMMessage message, BaseMvpActivity activity, OnLongClickListener longListener) {
        this.activity = activity;
        this.message = message;
        setOnLongClickListener(longListener);
        setOnClickListener(this);
        updateViews();
    }

    private void inflateLayout(Context context) {
        // With this layout as root, View.inflate attaches the content and returns the root, so
        // rootView is the card itself and its background covers the whole row.
        rootView = inflate(context, R.layout.item_message_sellcar, this);
    }

    private void updateViews() {
        if (message.getDirect() == MsgDirectionEnum.In) {
            rootView.setBackgroundResource(R.drawable.message_idcard_bg_left);
        } else {
            rootView.setBackgroundResource(R.drawable.message_idcard_bg_right);
        }

        Map<String, Object> map = message.getRemoteExtension();
        // With no extension at all, the card shows dashes and no image. An extension lacking
        // "ecar_custom" returns without touching the views, so they keep their inflated defaults.
        if (map == null) {
            desText.setText("-");
            priceText.setText("-");
            carImage.setVisibility(View.GONE);
            return;
        }
        if (!map.containsKey("ecar_custom")) {
            return;
        }
        Map<String, Object> customMap = (Map<String, Object>) map.get("ecar_custom");

        desText.setText((String) getMapValue(customMap, "carDes"));
        priceText.setText((String) getMapValue(customMap, "price"));
        try {
            // A missing or non-numeric carId makes parsing throw. The exception is swallowed, so
            // carId keeps its previous value, which is 0 on a fresh instance.
            carId = Integer.valueOf((String) getMapValue(customMap, "carId"));
        } catch (Exception e) {

        }
        userId = (String) getMapValue(customMap, "userId");
        picPath = (String) getMapValue(customMap, "pic_path");
        if (!TextUtils.isEmpty(picPath)) {
            carImage.setVisibility(View.VISIBLE);
            GlideUtils.with(activity)
                    .load(picPath)
                    .placeholder(R.drawable.default_img)
                    .centerCrop()
                    .dontAnimate()
                    .into(carImage);
        } else {
            carImage.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when the map is null or the key is absent, so missing fields show as empty
     * text.
     */
    private Object getMapValue(Map<String, Object> map, String key) {
        if (map != null && map.containsKey(key)) {
            return map.get(key);
        }
        return null;
    }

    /**
     * Time of the last accepted tap; rejected taps do not move it.
     */
    long lastClickTime = 0;
    @Override
    public void onClick(View view) {
        // Taps within 300 ms of the last accepted one are ignored: after a tap at 1000 ms, one at
        // 1200 is dropped and one at 1350 goes through.
        if (System.currentTimeMillis() - lastClickTime < 300) { //避免短期内多次点击产生多个界面
            return;
        }
        lastClickTime = System.currentTimeMillis();
        Bundle bundle = new Bundle();
        bundle.putInt("id", carId);
        bundle.putString("user_id", userId);
        // Opens the detail route for a result with request code 0, passing the parsed car id and
        // the user id, which is null if the map lacked it.
        RouteNavigator.navigateForResultWithBundle("/app_ecar/main_sellcar_detail", activity, 0, bundle);
    }
}
