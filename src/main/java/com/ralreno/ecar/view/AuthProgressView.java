/*
 * Shows a four-step upload strip made of four step labels, whose selected state marks the steps
 * reached, and three bars between them. updateProgress takes a step and a percentage. It fills
 * every bar before the current step, puts the percentage on the current step's bar and empties the
 * later bars; step 4 or higher fills everything. setProgress is the same call with a percentage of
 * 0.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralreno.ecar.R;

/**
 * 上传认证文件进度View
 */
public class AuthProgressView extends FrameLayout {

    ProgressBar progressBar1 ;
    ProgressBar progressBar2 ;
    ProgressBar progressBar3 ;

    View contentView ;

    TextView stepText1 ;
    TextView stepText2 ;
    TextView stepText3 ;
    TextView stepText4 ;

    public AuthProgressView(@NonNull Context context) {
        super(context);
        initViews() ;
    }

    public AuthProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews() ;
    }

    public AuthProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews() ;
    }

    private void initViews() {
        // Inflated with a null parent, so the layout's root size attributes are not applied;
        // addView below then gives it this FrameLayout's default layout params.
        contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.activity_auth_progress, null) ;

        stepText1 = (TextView) contentView.findViewById(R.id.s1) ;
        stepText2 = (TextView) contentView.findViewById(R.id.s2) ;
        stepText3 = (TextView) contentView.findViewById(R.id.s3) ;
        stepText4 = (TextView) contentView.findViewById(R.id.s4) ;


        progressBar1 = (ProgressBar) contentView.findViewById(R.id.p1) ;
        progressBar2 = (ProgressBar) contentView.findViewById(R.id.p2) ;
        progressBar3 = (ProgressBar) contentView.findViewById(R.id.p3) ;

        addView(contentView);

        // The first label is selected here and updateProgress never clears it, so step 1 always
        // shows as reached.
        stepText1.setSelected(true);
    }

    /**
     * Example: setProgress(2) fills bar 1, empties bars 2 and 3, and leaves labels 1 and 2
     * selected.
     */
    public void setProgress(int step) {
        updateProgress(step,0) ;
    }

    /**
     * 显示进度条
     * @param step
     */
    public void updateProgress(int step,double progress) {

        // Only the upper end is limited: 150 becomes 100, while a negative value passes through.
        // The int cast later truncates, so 42.9 shows as 42.
        if (progress > 100) {
            progress = 100 ;
        }

        // 第四步无进度条，直接上传成功
        if (step>=4) {
            stepText2.setSelected(true);
            stepText3.setSelected(true);
            stepText4.setSelected(true);
            progressBar1.setProgress(100);
            progressBar2.setProgress(100);
            progressBar3.setProgress(100);
            return;
        }
        // A step of 0 or below matches none of the branches and leaves the view unchanged.
        if (step == 1) {
            stepText2.setSelected(false);
            stepText3.setSelected(false);
            stepText4.setSelected(false);
            progressBar1.setProgress((int) progress);
            progressBar2.setProgress(0);
            progressBar3.setProgress(0);
        }
        if (step == 2) {
            stepText2.setSelected(true);
            stepText3.setSelected(false);
            stepText4.setSelected(false);
            progressBar1.setProgress(100);
            progressBar2.setProgress((int) progress);
            progressBar3.setProgress(0);
        }
        // At step 3 bar 3 shows the given progress. Only step 4 or above fills it completely.
        if (step == 3) {
            stepText2.setSelected(true);
            stepText3.setSelected(true);
            stepText4.setSelected(false);
            progressBar1.setProgress(100);
            progressBar2.setProgress(100);
            progressBar3.setProgress((int) progress);
        }
    }
}
