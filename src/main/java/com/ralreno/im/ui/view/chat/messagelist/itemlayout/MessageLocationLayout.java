/*
 * Shows a shared location as a rounded static map image with a title and an address line, and
 * opens a map screen on click. Views are inflated in every constructor, and bind stores the
 * message, wires the listeners and fills the views.
 */
package com.ralreno.im.ui.view.chat.messagelist.itemlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.gcssloop.widget.RCImageView;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.R;
import com.ralreno.im.ui.view.chat.messagelist.MessageClickListener;
import com.ralreno.im.utils.chat.ChatUtils;

import app.route.RouteNavigator;

public class MessageLocationLayout extends RelativeLayout {

    private BaseMvpActivity activity;
    private IMMessage message;
    private RCImageView mapImage;
    private TextView desText;
    private TextView addrText;

    public MessageLocationLayout(Context context) {
        super(context);
        initViews(context);
    }

    public MessageLocationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MessageLocationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    public void bind(IMMessage message, BaseMvpActivity activity, OnLongClickListener longClick) {
        this.activity = activity;
        this.message = message;
        setOnLongClickListener(longClick);
        setClickListener(message);
        loadLocation();
    }

    /**
     * The click reads the attachment when tapped and passes the full, unsplit address along with
     * latitude and longitude.
     */
    private void setClickListener(IMMessage message) {
        setOnClickListener(new MessageClickListener(message, (view) -> { //跳转至地图页面
            LocationAttachment locationAttachment = (LocationAttachment) message.getAttachment();
            RouteNavigator.openMapLocation(
                    locationAttachment.getLatitude(),
                    locationAttachment.getLongitude(),
                    locationAttachment.getAddress());
        }));
    }

    private void loadLocation() {
        try {
            LocationAttachment locationAttachment = (LocationAttachment) message.getAttachment();
            String address = locationAttachment.getAddress();
            // The address is split on underscores: the first part is the title and the second, if
            // any, the address line; later parts are dropped. For example "Station_12 Main St"
            // gives title "Station" and address "12 Main St", while "Station" alone hides the
            // address line.
            String[] strings = address.split("_");
            if (strings != null && strings.length > 0) {
                desText.setText(strings[0]);
                desText.setVisibility(VISIBLE);
                if (strings.length > 1) {
                    addrText.setVisibility(VISIBLE);
                    addrText.setText(strings[1]);
                } else {
                    addrText.setVisibility(GONE);
                }
            }
            // The static map URL is built with longitude first and latitude second, the opposite
            // order from the click handler.
            String url = ChatUtils.buildStaticMapUrl(locationAttachment.getLongitude(), locationAttachment.getLatitude());
            ChatUtils.loadImage(activity, url, mapImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews(Context context) {
        inflate(context, R.layout.s_message_item_location_content, this);
        mapImage = (RCImageView) findViewById(R.id.iv_item_message_image);
        desText = (TextView) findViewById(R.id.des);
        addrText = (TextView) findViewById(R.id.addr);
        // The corner radius is set here because every constructor runs initViews.
        mapImage.setRadius(15);
    }
}
