/*
 * Draws the ProgressBar's value as a ring: a grey full circle, a blue arc from twelve o'clock
 * sweeping clockwise, and the whole percentage centred inside.
 */
package com.ralreno.ecar.view.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A round progress bar with the percentage written in its middle. Progress runs 0..max (100 by
 * default) as in ProgressBar.
 */
public class RoundProgressBarWidthNumber extends ProgressBar {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float ringWidth;

    public RoundProgressBarWidthNumber(Context context) {
        this(context, null);
    }

    public RoundProgressBarWidthNumber(Context context, AttributeSet attrs) {
        // Uses the horizontal style so the bar is determinate. setMax(100) runs after the super
        // constructor, so it replaces any max set in XML.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        ringWidth = 4 * getResources().getDisplayMetrics().density;
        setMax(100);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float half = ringWidth / 2;
        // Insets the ring by half the stroke so the stroke is not clipped at the view's edges.
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF0F60D8);
        // The sweep is 360 times progress over max: progress 25 of 100 gives a 90-degree arc.
        canvas.drawArc(oval, -90, 360f * getProgress() / getMax(), false, paint);

        // Integer division rounds down: 2 of 3 shows 66%.
        String text = getProgress() * 100 / getMax() + "%";
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 5f);
        paint.setTextAlign(Paint.Align.CENTER);
        // Subtracting half of ascent plus descent moves the baseline so the text's middle sits on
        // the view's centre line.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
