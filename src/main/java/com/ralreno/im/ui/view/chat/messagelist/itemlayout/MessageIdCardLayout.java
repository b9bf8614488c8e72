/*
 * Shows a business-card message. bind stores the message and activity and calls updateView, which
 * fills the name, position, company, round avatar and company-type badge from an IdCardAttachment
 * and picks a left or right background by direction. A tap opens the home page of the user whose
 * id was read at the last bind.
 */
package com.ralreno.im.ui.view.chat.messagelist.itemlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.im.R;
import com.ralreno.im.custommessage.IdCardAttachment;
import com.ralreno.im.ui.view.PersonHomeNavigator;
import com.ralreno.im.utils.chat.ChatUtils;

public class MessageIdCardLayout extends RelativeLayout implements View.OnClickListener {

    private BaseMvpActivity activity;
    private View rootView;
    private TextView nameView, jobView, companyView;
    private ImageView avatarView, companyTypeView;
    private String userId = "";

    public MessageIdCardLayout(Context context) {
        this(context, null);
    }

    public MessageIdCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageIdCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private IMMessage message;

    private void initView(Context context) {
        rootView = inflate(context, R.layout.item_message_idcard, this);
        nameView = (TextView) findViewById(R.id.id_tv_name);
        avatarView = (ImageView) findViewById(R.id.id_iv_headImg);
        jobView = (TextView) findViewById(R.id.id_tv_job);
        companyView = (TextView) findViewById(R.id.id_tv_company);
        companyTypeView = (ImageView) findViewById(R.id.company_type);
    }

    public void bind(IMMessage message, BaseMvpActivity activity, OnLongClickListener longClickListener) {
        this.activity = activity;
        this.message = message;
        setOnLongClickListener(longClickListener);
        setOnClickListener(this);
        updateView();
    }

    /**
     * The cast throws ClassCastException unless the attachment is an IdCardAttachment, so only
     * card messages may be bound here.
     */
    private void updateView() {
        IdCardAttachment attachment = (IdCardAttachment) message.getAttachment();
        userId = attachment.getUserId();
        nameView.setText(attachment.getNickName());
        jobView.setText(attachment.getPosition());
        companyView.setText(attachment.getCompany());
        ChatUtils.loadCircleImage(activity, attachment.getHeadIcon(), avatarView);
        int companyIcon = 0;
        int companyType = attachment.getCompanyType();
        // Company types 2, 3 and 4 get their own badge. Any other value, for example 0 or 1, falls
        // to the default badge.
        switch (companyType) {
            case 2:
                companyIcon = R.drawable.company_card_ping;
                break;
            case 3:
                companyIcon = R.drawable.company_card_zong;
                break;
            case 4:
                companyIcon = R.drawable.company_card_zi;
                break;
            default:
                companyIcon = R.drawable.company_card_si;
        }
        companyTypeView.setImageResource(companyIcon);
        // Incoming cards use the left background, all others the right one.
        if (message.getDirect() == MsgDirectionEnum.In) {
            rootView.setBackgroundResource(R.drawable.message_idcard_bg_left);
        } else {
            rootView.setBackgroundResource(R.drawable.message_idcard_bg_right);
        }
    }

    @Override
    public void onClick(View view) {
        // Uses userId cached by updateView, so the person opened is the one from the most recent
        // bind.
        PersonHomeNavigator.openPersonHome(activity, userId);
    }
}
