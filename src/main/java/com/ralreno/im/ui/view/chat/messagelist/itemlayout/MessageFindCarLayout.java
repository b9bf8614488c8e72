/*
 * Shows a card for a custom message whose remote extension holds an "ecar_custom" map. bind stores
 * the message and activity and calls updateView. updateView copies carDes and expireTime into the
 * two text views and findId and userId into fields. A tap sends these values in a Bundle to the
 * find-car detail route, ignoring taps that come within 300 ms of the last one.
 */
package com.ralreno.im.ui.view.chat.messagelist.itemlayout;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.R;

import java.util.Map;

import app.route.RouteNavigator;

public class MessageFindCarLayout extends RelativeLayout implements View.OnClickListener {

    private BaseMvpActivity activity;
    private View rootView;
    private TextView desTextView, timeTextView;
    private IMMessage message;
    private boolean visible = true;
    /**
     * 0 when the extension's findId is missing or not a numeric String.
     */
    private int findId;
    /**
     * listTitle is only ever the empty string here. userId becomes null when the extension map
     * lacks the key.
     */
    private String userId = "", listTitle = "";

    public MessageFindCarLayout(Context context) {
        this(context, null);
    }

    public MessageFindCarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageFindCarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        rootView = inflate(context, R.layout.item_message_findcar, this);
        desTextView = (TextView) findViewById(R.id.item_findcar_des);
        timeTextView = (TextView) findViewById(R.id.item_findcar_time);
    }

    public void bind(IMMessage message, BaseMvpActivity activity, OnLongClickListener longClickListener) {
        this.activity = activity;
        this.message = message;
        setOnLongClickListener(longClickListener);
        setOnClickListener(this);
        updateView();
    }

    private void updateView() {
        if (null == message) {
            return;
        }
        // Incoming messages get the left-side card background, all others the right-side one.
        if (message.getDirect() == MsgDirectionEnum.In) {
            rootView.setBackgroundResource(R.drawable.message_idcard_bg_left);
        } else {
            rootView.setBackgroundResource(R.drawable.message_idcard_bg_right);
        }

        Map<String, Object> extensionMap = message.getRemoteExtension();

        // Without an "ecar_custom" map, the texts and ids from the previous bind stay, which
        // matters when this view is reused for another message.
        if (null != extensionMap && extensionMap.containsKey("ecar_custom")) {
            Map<String, Object> ecarMap = (Map) extensionMap.get("ecar_custom");
            // Values are cast to String, so a non-String entry throws ClassCastException. Only the
            // findId parse is guarded.
            desTextView.setText((String) getExtensionValue(ecarMap, "carDes"));
            timeTextView.setText((String) getExtensionValue(ecarMap, "expireTime"));
            try {
                // A missing or non-numeric findId throws here, and findId is reset to 0.
                findId = Integer.valueOf((String) getExtensionValue(ecarMap, "findId"));
            } catch (Exception e) {
                findId = 0;
            }
            userId = (String) getExtensionValue(ecarMap, "userId");
        }
    }

    /**
     * Returns null both for a null map and for a missing key, so callers cannot tell the two
     * apart.
     */
    private Object getExtensionValue(Map<String, Object> map, String keyName) {
        if (null != map && map.containsKey(keyName)) {
            return map.get(keyName);
        }
        return null;
    }

    boolean enabled;

    int count;

    /**
     * Holds the time of the last tap that was acted on, in milliseconds. It is shared by every
     * message bound to this view.
     */
    long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        // Debounce window: taps at t and t+200 ms open the detail once, while a tap at t+350 ms is
        // accepted.
        if((System.currentTimeMillis()- lastClickTime) <300){
            return;
        }
        lastClickTime = System.currentTimeMillis();

        Bundle bundle = new Bundle();
        bundle.putInt("id", findId);
        bundle.putString("list_title", listTitle);
        bundle.putString("user_id", userId);
        // Starts the route for a result with request code 0.
        RouteNavigator.navigateForResultWithBundle("/app_ecar/main_findcar_detail", activity, 0, bundle);

    }
}
