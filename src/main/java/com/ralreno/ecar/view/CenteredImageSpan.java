/*
 * Image span for SpannableString text. When drawn, it centers its drawable vertically in the line,
 * and it reports font metrics that put the image's center about a quarter of the font height above
 * the baseline.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

// For use with android.text.SpannableString

public class CenteredImageSpan extends ImageSpan {

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public CenteredImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {

        Drawable drawable = getDrawable();

        canvas.save();
        // Centers the drawable in the line box: top 0, bottom 60 and a 40-pixel-tall drawable give
        // transY = (60 - 0 - 40) / 2 + 0 = 10. bounds.bottom is used as the height, so the
        // drawable bounds should start at 0.
        int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();

    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end, Paint.FontMetricsInt fm) {

        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int halfDrHeight = (rect.bottom - rect.top) / 2;
            int quarterFontHeight = fontHeight / 4;
            // With font top -40, bottom 10 and a 40-pixel drawable: fontHeight is 50, halfDrHeight
            // 20 and quarterFontHeight 12. Ascent becomes -32 and descent 8, and their midpoint of
            // -12 sits about a quarter of the font height above the baseline.
            int drDescent = halfDrHeight - quarterFontHeight;

            // 图片中心位于基线上方四分之一字高处
            fm.top = fm.ascent = -(halfDrHeight + quarterFontHeight);
            fm.bottom = drDescent;
            fm.descent = drDescent;
        }

        return rect.right;
    }

}
