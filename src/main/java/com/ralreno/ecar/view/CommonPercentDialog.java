/*
 * Wraps a round progress bar in a dialog that is not cancellable by the back key or by touches
 * outside it. The constructor inflates the layout and binds the bar, so setProgress and
 * startProgressAnimation work before show(). The animation reposts itself on the bar every second,
 * adding 3 per run until the reported progress reaches 100.
 */
package com.ralreno.ecar.view;

import android.app.Dialog;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ralreno.ecar.R;
import com.ralreno.ecar.view.progress.RoundProgressBarWidthNumber;

/**
 * 通用的进度条对话框
 */
public class CommonPercentDialog extends Dialog {


    private RoundProgressBarWidthNumber progressBar = null;



    public CommonPercentDialog(@NonNull Context context) {
        super(context, R.style.theme_dialog);

        setupDialog();
    }

    private void bindViews() {
        progressBar = findViewById(R.id.id_progress_round);
    }


    /**
     * 初始化基类对话框
     */
    protected void setupDialog() {
        setContentView(R.layout.common_progress_round_view);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        bindViews();
    }

    /**
     * 展示对话框
     */
    public void showDialog(){
        show();
    }

    /**
     * 进度条动画
     */
    public void startProgressAnimation() {
        progressBar.post(progressRunnable);
    }

    /**
     * 设置进度百分比
     * @param percent 进度百分比
     */
    public void setProgress(int percent) {
        // Only values above 100 are cut: 250 becomes 100, while negatives pass through unchanged.
        if (percent>=100)  {
            percent = 100 ;
        }
        progressBar.setProgress(percent);
    }

    /**
     * 关闭对话框
     */
    public void dismissDialog() {
        cancel();
    }



    // 进度条动画
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 0, runs 1 to 33 reach 99 and the 34th run passes 102 to setProgress.
            // The next run then sees at least 100 and stops reposting.
            if (progressBar != null && progressBar.getProgress() < 100) {
                progressBar.setProgress(progressBar.getProgress() + 3);
                progressBar.postDelayed(progressRunnable, 1000);
            }
        }
    };
}
