/*
 * A status view that inflates its own child layout and shows a spinner, a failure icon or nothing,
 * according to the message's send status. Each updateState call resets visibility, background and
 * click listener, so a recycled row never keeps the previous message's state. Only the failed
 * state makes a tap do something: it posts a resend event on EventBus carrying the message, for a
 * subscriber to act on.
 */
package com.ralreno.im.ui.view.chat.messagelist;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.R;
import com.ralreno.im.model.nim.event.NIMOtherEvent;

import org.greenrobot.eventbus.EventBus;

public class MessageSendStateLayout extends RelativeLayout {

    /**
     * All three constructors call initViews, so the children exist whether the view is built in
     * code or inflated from XML.
     */
    public MessageSendStateLayout(Context context) {
        super(context);
        initViews(context);
    }

    public MessageSendStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MessageSendStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private ProgressBar sendingProgress;

    private ImageView failedIcon;

    private ImageView succeededIcon;

    private RelativeLayout stateLayout;

    private void initViews(Context context) {

        // Passing this as the root attaches the inflated layout as children of this view.
        inflate(context, R.layout.s_message_item_state, this);

        sendingProgress = (ProgressBar)findViewById(R.id.pb_send_state_sending);
        failedIcon = (ImageView)findViewById(R.id.iv_send_state_failed);
        succeededIcon = (ImageView)findViewById(R.id.iv_send_state_succeeded);
        stateLayout = (RelativeLayout)findViewById(R.id.layout_item_state);
    }

    public void updateState(IMMessage message) {

        switch (message.getStatus()) {
            case sending:
                sendingProgress.setVisibility(View.VISIBLE);
                failedIcon.setVisibility(View.GONE);
                succeededIcon.setVisibility(View.GONE);
                // Every branch sets the same transparent background.
                stateLayout.setBackgroundColor(Color.parseColor("#00000000"));
                // An empty listener replaces any resend listener left by an earlier failed
                // message, and the view stays clickable.
                setOnClickListener(view -> {});
                break;
            case success:
                sendingProgress.setVisibility(View.GONE);
                failedIcon.setVisibility(View.GONE);
                succeededIcon.setVisibility(View.GONE);
                stateLayout.setBackgroundColor(Color.parseColor("#00000000"));
                setOnClickListener(view -> {});
                break;
            case fail:
                sendingProgress.setVisibility(View.GONE);
                failedIcon.setVisibility(View.VISIBLE);
                succeededIcon.setVisibility(View.GONE);
                stateLayout.setBackgroundColor(Color.parseColor("#00000000"));
                // The lambda captures this message, so the posted resend event refers to the
                // message bound most recently.
                setOnClickListener(view -> EventBus.getDefault().post(new NIMOtherEvent(
                        "com.ralreno.chat.click.resend", message)));
                break;
            // Every other status looks the same as success: all icons are hidden and taps do
            // nothing.
            default:
                sendingProgress.setVisibility(View.GONE);
                failedIcon.setVisibility(View.GONE);
                succeededIcon.setVisibility(View.GONE);
                stateLayout.setBackgroundColor(Color.parseColor("#00000000"));
                setOnClickListener(view -> {});
                break;
        }
    }

}
