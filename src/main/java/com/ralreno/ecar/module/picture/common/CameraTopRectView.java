/*
 * Draws a crop frame centred in this view. setCropRect centres a width-by-height rectangle in the
 * view's current size, stores its edges and requests a redraw. onDraw then strokes the rectangle's
 * border, dims the area around it with a translucent mask, and writes the tip text above it. Every
 * constructor builds all three paints first, so onDraw can use them. setCropRect reads getWidth
 * and getHeight, so it must run after layout, because both are zero before then.
 */
package com.ralreno.ecar.module.picture.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The edge fields are view coordinates that other views read through the getters, so the same
 * rectangle can be used for cropping.
 */
public class CameraTopRectView extends View {
    private String tipText;
    private Paint textPaint;

    //裁剪框的四个顶点坐标
    private int rectLeft;

    private int rectRight;

    private int rectTop;

    private int rectBottom;

    //黑色的遮罩
    private Paint maskPaint;

    //裁剪框边框
    private Paint borderPaint;
    public CameraTopRectView(Context context) {
        super(context);
        initPaints();
    }

    private void initBorderPaint(){
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.parseColor("#FFFFFF"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);//边框宽度
        borderPaint.setAlpha(255);
    }

    private void initMaskPaint(){
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setColor(Color.parseColor("#66000000"));
        // setAlpha replaces the alpha from the parsed colour, so the mask is drawn at alpha 100 of
        // 255.
        maskPaint.setAlpha(100);//透明度
    }
    private void initTextPaint(){
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(3);
        textPaint.setTextSize(35);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }
    /**
     * Setting a smaller rectangle than the view is expected. If width or height exceeds the view's
     * size, the computed edges fall outside the view.
     */
    public void setCropRect(int width,int height,String tips){
        tipText = tips;
        // Example: in a 1080x1920 view with an 800x500 crop, top = (1920-500)/2 = 710, left =
        // (1080-800)/2 = 140, bottom = 1210 and right = 940.
        rectTop = (this.getHeight()-height)/2;
        rectLeft = (this.getWidth()-width)/2;
        rectBottom = rectTop+height;
        rectRight = rectLeft+width;
        invalidate();
    }

    public int getRectBottom(){
        return rectBottom;
    }

    public int getRectLeft() {
        return rectLeft;
    }

    public int getRectRight(){
        return rectRight;
    }

    public int getRectTop() {
        return rectTop;
    }

    public int getViewHeight(){
        return this.getHeight();
    }

    public int getViewWidth(){
        return this.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制一个镂空的矩形,其余地方会被黑幕覆盖
        //drawRect的参数:左,上,右,下
        textPaint.setColor(-1);
        // The four lines outline the clear rectangle and are drawn at exactly its edges.
        canvas.drawLine(rectLeft, rectTop, rectRight, rectTop, borderPaint);
        canvas.drawLine(rectLeft, rectBottom, rectRight, rectBottom, borderPaint);
        canvas.drawLine(rectLeft, rectTop, rectLeft, rectBottom, borderPaint);
        canvas.drawLine(rectRight, rectTop, rectRight, rectBottom, borderPaint);

        // The top and bottom bands span the full width. The two side bands below cover only
        // rectTop to rectBottom, so the four mask pieces do not overlap and the rectangle itself
        // stays undimmed.
        canvas.drawRect(0,0,this.getWidth(),rectTop,maskPaint);
        canvas.drawRect(0,rectBottom,this.getWidth(),this.getHeight(),maskPaint);

        canvas.drawRect(0,rectTop,rectLeft,rectBottom,maskPaint);
        canvas.drawRect(rectRight,rectTop,this.getWidth(),rectBottom,maskPaint);
        // With center alignment the text is centred on the view's horizontal middle, and its
        // baseline sits 80 px above the frame. A null tip draws nothing.
        if(tipText != null)canvas.drawText(tipText,(this.getWidth()/2F),rectTop-80,textPaint);
    }
    public CameraTopRectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CameraTopRectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public void initPaints(){
        initBorderPaint();
        initTextPaint();
        initMaskPaint();
    }
}
