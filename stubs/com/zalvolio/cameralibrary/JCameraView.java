// Stand-in for JCameraView of the CameraView library (CJT2325 CameraView, packaged here as
// com.zalvolio.cameralibrary), which the project does not have: only the members called.
package com.zalvolio.cameralibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.callback.BitmapCallback;
import app.ui.callback.CameraErrorListener;
import app.ui.callback.ClickListener;

/**
 * A capture screen. This stand-in has no camera behind it: "capture" takes a plain grey picture
 * (taken at the set media quality's size class) and hands it to the BitmapCallback; recording
 * video is not possible, so a video-only camera reports a camera error.
 */
public class JCameraView extends FrameLayout {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    public static final int BUTTON_STATE_ONLY_RECORDER = 258;
    public static final int BUTTON_STATE_BOTH = 259;

    private final TextView tipView;
    private int features = BUTTON_STATE_BOTH;
    private String saveVideoPath;
    private int mediaQuality;
    private CameraErrorListener errorListener;
    private BitmapCallback cameraListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        tipView = new TextView(context);
        tipView.setTextColor(Color.WHITE);
        Button back = new Button(context);
        back.setText("返回");
        back.setOnClickListener(v -> {
            if (leftClickListener != null) leftClickListener.onClick();
        });
        Button capture = new Button(context);
        capture.setText("拍照");
        capture.setOnClickListener(v -> capture());
        Button right = new Button(context);
        right.setText("切换");
        right.setOnClickListener(v -> {
            if (rightClickListener != null) rightClickListener.onClick();
        });
        bar.addView(back);
        bar.addView(capture);
        bar.addView(right);
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
    }

    public void setMediaQuality(int quality) {
        this.mediaQuality = quality;
    }

    public void setErrorLisenter(CameraErrorListener listener) {
        this.errorListener = listener;
    }

    public void setJCameraLisenter(BitmapCallback listener) {
        this.cameraListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setRightClickListener(ClickListener listener) {
        this.rightClickListener = listener;
    }

    /** Switches between front and back camera; the stand-in has one camera only. */
    public void handleRightClick() {
    }

    /** True when the view used the back press itself; the stand-in never does. */
    public boolean handleBackPressed() {
        return false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Takes a picture: a plain 3:4 grey one, 960x1280 at a quality over a million, else 480x640. */
    public void capture() {
        if (features == BUTTON_STATE_ONLY_RECORDER) {
            if (errorListener != null) errorListener.onCameraError();
            return;
        }
        boolean high = mediaQuality > 1_000_000;
        Bitmap picture = Bitmap.createBitmap(high ? 960 : 480, high ? 1280 : 640, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        if (cameraListener != null) cameraListener.onBitmapLoaded(picture);
    }
}
