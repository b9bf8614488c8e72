/*
 * Image view that clips whatever it draws to a centred circle. loadAvatar fills it from the
 * account's IM profile picture through Glide.
 */
package com.ralreno.im.common.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

/**
 * A user's head picture, clipped to a circle.
 */
public class HeadImageView extends AppCompatImageView {

    /**
     * Reused by every draw and rebuilt each time, so size changes need no extra handling.
     */
    private final Path circle = new Path();

    public HeadImageView(Context context) {
        super(context);
    }

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the head picture the account has set in its IM profile, if any. */
    public void loadAvatar(String account) {
        NimUserInfo info = NIMSDK.getUserService().getUserInfo(account);
        // With no avatar set, or an empty one, the current image is left as it is.
        if (info != null && info.getAvatar() != null && !info.getAvatar().isEmpty()) {
            Glide.with(this).load(info.getAvatar()).into(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        // Radius is half the shorter side, so a non-square view shows the largest circle that
        // fits.
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // Saving and restoring limits the clip to this view's own drawing.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
