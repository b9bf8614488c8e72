/*
 * Shows one notification message in full, from a serialized message body passed in the intent.
 * start stores the body under message_body, and onCreate inflates the layout, finds the views and
 * then reads that key back. initViews must run before bindMessage, because binding writes into the
 * fields it fills. Title, time, text and thumbnail are each shown only when present and hidden
 * otherwise. Tapping the thumbnail opens a one-image preview.
 */
package com.ralreno.ecar.module.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.tool.tool.StringUtils;

import com.gcssloop.widget.RCImageView;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainPresenter;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.im.model.MessageBean;
import cn.talririx.library.tool.tool.DensityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MessageDetailActivity extends BaseMvpActivity {

    /**
     * The extra key must match the one onCreate reads with getSerializableExtra.
     */
    public static void start(Context context, MessageBean.MessageBody message) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("message_body", message);
        context.startActivity(intent);
    }

    private TextView titleView;
    private TextView timeView;
    private TextView contentView;
    private RCImageView imageView;

    private void initViews() {
        ToolbarUtils.setupDefaultToolbar(this, "消息通知");
        titleView = findViewById(R.id.message_detail_title);
        timeView = findViewById(R.id.message_detail_time);
        contentView = findViewById(R.id.message_detail_content);
        imageView = findViewById(R.id.message_detail_img);
        imageView.setRadius(15);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initViews();
        // A missing extra gives null, which bindMessage ignores, leaving the layout's default
        // views.
        MessageBean.MessageBody message = (MessageBean.MessageBody) getIntent().getSerializableExtra("message_body");
        bindMessage(message);
    }

    @Override
    protected MvpPresenter createPresenter2() {
        // A MainPresenter fills the base activity's presenter slot; nothing in this class calls
        // it.
        return new MainPresenter();
    }

    private void bindMessage(MessageBean.MessageBody messageBody) {
        if(messageBody == null) {
            return;
        }
        if(!StringUtils.isEmpty(messageBody.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(messageBody.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
        // A create time of zero or less hides the time row; otherwise the value is formatted as
        // epoch milliseconds in the device's default time zone.
        if(messageBody.getCreateTime() > 0) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(messageBody.getCreateTime());
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(time);
        } else {
            timeView.setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(messageBody.getText())) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(messageBody.getText());
        } else {
            contentView.setVisibility(View.GONE);
        }
        if(!StringUtils.isEmpty(messageBody.getThumbnail())) {
            imageView.setVisibility(View.VISIBLE);
            // If loading fails, default_img is shown; the image is center-cropped to the view.
            GlideUtils.with(this).load(messageBody.getThumbnail())
                    .error(R.drawable.default_img)
                    .centerCrop()
                    .into(imageView);
            // The preview takes a list, so the single thumbnail URL is wrapped and opened at index
            // 0.
            List<String> list = new ArrayList<>();
            list.add(messageBody.getThumbnail());
            imageView.setOnClickListener(v -> {
                DensityUtils.previewImages(this, list, 0, false);
            });
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
