/*
 * Bottom panel that offers an audio call, a video call or cancel. Each of the three inflated areas
 * forwards its tap to an OnBottomActionListener given through setMyOnClickListener, and tapping
 * the outside area hides the whole view. Showing the panel applies the menu background only after
 * a short delay, while hiding clears it at once.
 */
package com.ralreno.im.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.ralreno.im.R;

public class CustomAvchatBottom extends LinearLayout implements View.OnClickListener {

    /**
     * onCancel does not hide the view itself; the listener decides what happens next.
     */
    public interface OnBottomActionListener {
        void onVideoClick();

        void onAudioClick();

        void onCancel();
    }

    private LinearLayout audioLayout;
    private RelativeLayout videoLayout;
    private RelativeLayout cancelLayout;

    private OnBottomActionListener listener;

    public CustomAvchatBottom(Context context) {
        super(context);
        initView(context);
    }

    public CustomAvchatBottom(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomAvchatBottom(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CustomAvchatBottom(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_avchat_bottom, this);
        audioLayout = (LinearLayout) findViewById(R.id.id_llayout_audio);
        videoLayout = (RelativeLayout) findViewById(R.id.id_rllayout_video);
        cancelLayout = (RelativeLayout) findViewById(R.id.id_rllayout_cancel);
        // Tapping outside hides the panel without calling any listener method.
        findViewById(R.id.content_outside).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomAvchatBottom.this.setVisibility(GONE);

            }
        });
        audioLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; setMyOnClickListener must be called before the user taps any of
        // the three areas.
        int id = v.getId();
        if (id == R.id.id_llayout_audio) {
            listener.onAudioClick();
        } else if (id == R.id.id_rllayout_video) {
            listener.onVideoClick();
        } else if (id == R.id.id_rllayout_cancel) {
            listener.onCancel();
        }
    }

    public void setMyOnClickListener(OnBottomActionListener listener) {
        this.listener = listener;
    }

    /**
     * Overridden so every visibility change, including the outside-tap hide, also updates the
     * background.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        if (visibility == VISIBLE) {
            // On VISIBLE the menu background is applied 300 ms later rather than at once.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setBackgroundResource(R.color.avchat_menu_bg);
                }
            }, 300L);

        } else {
            // Any state other than VISIBLE, whether GONE or INVISIBLE, clears the background
            // immediately.
            setBackgroundColor(Color.TRANSPARENT);

        }
    }
}
