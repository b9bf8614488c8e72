/*
 * Shows a dialog with a points value and a description, and closes it after a five-second
 * countdown or when the close icon is tapped. Touching outside the dialog does not close it.
 * onCreate reads the values from the constructors and the chaining setters once, so set them
 * before the dialog is first shown; later calls do not update the views. The countdown starts when
 * the content is built. A manual close cancels it, so the timeout does not call dismiss a second
 * time.
 */
package com.ralreno.ecar.module.integral;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ralreno.ecar.R;

public class CheckInDialog extends Dialog implements View.OnClickListener {

    private String scoreValue = "";

    private String description ="";

    private AppCompatTextView descriptionView;

    private CountDownTimer countDownTimer;

    private AppCompatTextView countdownView;

    private AppCompatTextView scoreView;

    private AppCompatImageView closeView;

    /**
     * Optional. Only the close-icon path notifies it; when the countdown ends, the dialog is
     * dismissed without calling it.
     */
    private CloseListener closeListener;

    /**
     * 自动倒计时结束及关闭时间
     * 设置倒计时5秒
     */
    private final long timeoutMillis = 5 * 1000;

    /**
     * 间隔时间（每秒倒计时更新毫秒值）
     */
    private final long tickMillis = 1 * 1000;

    /**
     * 上下文
     */
    private Context context;


    public CheckInDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CheckInDialog(Context context, int themeResId, final CloseListener closeListener) {
        super(context, themeResId);
        this.context = context;
        this.closeListener = closeListener;
    }

    /**
     * Presets the description, but the score still needs setScoreValue before the dialog is shown.
     */
    public CheckInDialog(Context context, int themeResId, String message) {
        super(context, themeResId);
        this.context = context;
        this.description = message;
    }

    protected CheckInDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    public CheckInDialog setDescription(String description) {
        this.description = description;
        return this;
    }

    public CheckInDialog setScoreValue(String scoreValue) {
        this.scoreValue = scoreValue;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        scoreView = (AppCompatTextView) findViewById(R.id.id_tv_score);
        descriptionView = (AppCompatTextView) findViewById(R.id.id_tv_description);
        closeView = (AppCompatImageView) findViewById(R.id.id_iv_close);
        closeView.setOnClickListener(this);
        countdownView = (AppCompatTextView) findViewById(R.id.id_tv_countdown);
        // The timer calls onTick about once per tickMillis until timeoutMillis has passed, then
        // calls onFinish.
        countDownTimer = new CountDownTimer(timeoutMillis, tickMillis) {
            @Override
            public void onTick(long l) {
                // Integer division truncates the remaining milliseconds, so 4999 ms left shows 4
                // and 1200 ms left shows 1.
                countdownView.setText(l / 1000 + "秒后自动关闭");
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        }.start();

        // The suffix is added even when scoreValue is still empty, in which case only the suffix
        // text appears.
        scoreView.setText(scoreValue + "积分");
        descriptionView.setText(description);
    }

    @Override
    public void onClick(View v) {
        // Reports confirm as false, then stops the timer before dismissing so that onFinish cannot
        // run for a dialog that is already closed.
        if (v.getId() == R.id.id_iv_close) {
            if (closeListener != null) {
                closeListener.onClose(this, false);
            }
            countDownTimer.cancel();
            dismiss();
        }
    }

    /**
     * 监听关闭
     */
    public interface CloseListener {
        /**
         * 当点击关闭时触发
         */
        void onClose(Dialog dialog, boolean confirm);
    }
}
