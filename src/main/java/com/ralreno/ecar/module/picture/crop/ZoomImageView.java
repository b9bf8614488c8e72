/*
 * An image view that supports pinch zoom, double-tap stepped zoom and dragging, with the zoom kept
 * between minScale and MAX_SCALE. A single Matrix field holds the whole transform. The layout
 * listener fits and centres the image once. Pinch gestures and ZoomAnimator scale it around a
 * focus point and then re-centre it with centerImage. Drags translate it and then clamp it with
 * constrainTranslation against the crop edges passed in through the setters. Each change is
 * applied with setImageMatrix. The touch listener gives each event first to the double-tap
 * detector, then to the scale detector, then to its own drag code.
 */
package com.ralreno.ecar.module.picture.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;

public class ZoomImageView extends AppCompatImageView {


    public static final float MAX_SCALE = 3.0f;
    private static final float MID_SCALE = 1.5f;
    /**
     * The layout listener replaces this with the scale that fits the image into the view.
     */
    private float minScale = 1.0f;//最小缩放比例

    /**
     * Scratch buffer that getScale reuses on each call.
     */
    private final float[] matrixValues = new float[9];
    /**
     * Every transform change is made on this matrix and then pushed with setImageMatrix. getScale
     * reads back from it.
     */
    private final Matrix imageMatrix = new Matrix();

    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private boolean isAnimating;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        //设置onTouch监听
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isAnimating) {
                    return true;
                }
                float x = e.getX();
                float y = e.getY();

                // Double-tap cycles the zoom. Example: at scale 1.0 a tap animates to 1.5, the
                // next tap to 3.0, and the next back to minScale.
                if (getScale() < MID_SCALE) {
                    // The runnable runs on the UI thread after 16 ms, so isAnimating is already
                    // set before the first step runs.
                    postDelayed(new ZoomAnimator(MID_SCALE, x, y), 16);
                    isAnimating = true;
                } else if (getScale() >= MID_SCALE && getScale() < MAX_SCALE){
                    postDelayed(new ZoomAnimator(MAX_SCALE, x ,y),16);
                    isAnimating = true;
                }
                else {
                    postDelayed(new ZoomAnimator(minScale, x, y), 16);
                    isAnimating = true;
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, scaleListener);
        setOnTouchListener(touchListener);
    }

    /**
     * 获取图片变换后的矩形
     */
    private RectF getMatrixRectF() {
        // With no drawable, an empty rectangle at the origin is returned.
        RectF rectF = new RectF();
        if (getDrawable() != null) {
            rectF.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            imageMatrix.mapRect(rectF);//获取图片变换后的坐标信息
        }
        return rectF;
    }

    /**
     * 获取预览图片的显示缩放比例
     */
    public final float getScale() {
        // Index 0 is the x scale. It stands for the overall zoom because this matrix only ever
        // receives uniform scales and translations.
        imageMatrix.getValues(matrixValues);
        return matrixValues[0];
    }

    /**
     * 附加到窗口时注册布局监听
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The layout listener is registered only while the view is attached, and the next method
        // removes it on detach.
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * 当此视图从它被附加的视图树中分离出来时，调用这个。
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
    }


    /**
     * Crop frame edges in view coordinates, used by constrainTranslation. They stay 0 until the
     * setters are called.
     */
    private int rectLeft;
    private int rectRight;
    private int rectTop;
    private int rectBottom;

    /**
     * 裁剪框的四个顶点坐标
     */
    public void setRectBottom(int rectBottom) {
        this.rectBottom = rectBottom;
    }

    public void setRectLeft(int rectLeft) {
        this.rectLeft = rectLeft;
    }

    public void setRectRight(int rectRight) {
        this.rectRight = rectRight;
    }

    public void setRectTop(int rectTop) {
        this.rectTop = rectTop;
    }

    ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
        /**
         * 手势缩放回调
         */
        @SuppressLint("NewApi")
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scale = getScale(); // 当前scale
            float scaleFactor = detector.getScaleFactor(); // 本次的缩放比例，大于1为放大，小于1为缩小
            if (getDrawable() == null) {
                return true;
            }
            // Scaling happens only when the gesture moves toward the allowed range, and the factor
            // is then clamped so the result lands exactly on the limit. Example: at scale 2.8 a
            // factor of 1.2 would give 3.36, so the factor becomes 3/2.8 ≈ 1.071 and the result is
            // 3.0.
            if ((scale < MAX_SCALE && scaleFactor > 1.0f) || (scale > minScale && scaleFactor < 1.0f)) { // 缩放范围限制
                if(scaleFactor*scale < minScale){
                    scaleFactor = minScale/scale;
                }
                if(scaleFactor*scale > MAX_SCALE){
                    scaleFactor = (MAX_SCALE/scale);
                }

                imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());//以手势焦点为中心缩放
                // Re-centring before applying the matrix keeps the scaled image from leaving gaps
                // or drifting off-centre.
                centerImage();
                setImageMatrix(imageMatrix);
            }

            return true;
        }

        /**
         * 手势缩放开始
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        /**
         * 手势缩放结束
         */
        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    };

    /**
     * 在图片缩放或者移动时，居中或拉伸不能超出layout布局的空间。
     */
    private void centerImage() {
        // 控制水平方向的平移
        RectF rectF = getMatrixRectF(); // 获取当前matrix的rect
        float deltaX = 0, deltaY = 0;
        // When the image is at least as wide as the view, any gap at the left or right edge is
        // closed. The vertical block below does the same for height.
        if (rectF.width() >= getWidth()) { // 如果宽度大于layout，
            if (rectF.left > 0)
                // deltaX: -left // 右边的空间填左边来消除，正好移动值左边不留白
                deltaX = -rectF.left;
            if (rectF.right < getWidth())
                deltaX = getWidth() - rectF.right; // 左边的空间填右边来消除，正好移动值右边不留白
        }

        //控制竖直方向的平移
        if (rectF.height() >= getHeight()) {
            if (rectF.top > 0)
                deltaY = -rectF.top; // 下边填上边的空余，上边不留空
            if (rectF.bottom < getHeight())
                deltaY = getHeight() - rectF.bottom; // 上边填下边，下边不留空
        }

        // When the image is narrower than the view, this overrides the gap correction and centres
        // the image. Example: in a 1080-wide view with an image spanning 100..700, deltaX = 540 -
        // 700 + 300 = 140, moving it to 240..840.
        if (rectF.width() < getWidth()) { // 如果宽度小于layout
            // 中心点- 右边 + 宽度 // 让图片水平居中
            deltaX = getWidth() * 0.5f - rectF.right + 0.5f * rectF.width();
        }
        if (rectF.height() < getHeight()) {
            deltaY = getHeight() * 0.5f - rectF.bottom // 中心点 - 下边 + 高度 // 让图片垂直居中
                    + 0.5f * rectF.height();
        }
        imageMatrix.postTranslate(deltaX, deltaY);

    }

    /**
     * Both flags start true and are only ever set to true, so every drag is clamped on both axes.
     */
    private boolean canTranslateVertical = true;

    private boolean canTranslateHorizontal = true;

    /**
     * 设置平移控制
     */
    private void constrainTranslation() { // 平移约束
        RectF rectF = getMatrixRectF(); // 当前rect
        float deltaX = 0, deltaY = 0;

        // Clamping keeps the crop frame covered. Example: with frame top 710 and image top 750,
        // deltaY = -40 pulls the image up. If the image is shorter than the frame, both tests pass
        // and the bottom correction wins because it is assigned later.
        if (rectF.top > rectTop && canTranslateVertical) { // 若没有越过顶边
            deltaY = rectTop - rectF.top; // 不能超过顶部边线
        }

        if (rectF.bottom < rectBottom && canTranslateVertical) { // 若没越过底边
            deltaY = rectBottom - rectF.bottom; // 底部边距-图片底部
        }

        if (rectF.left > rectLeft && canTranslateHorizontal) { // 没越过左边
            deltaX = rectLeft - rectF.left;
        }

        if (rectF.right < rectRight && canTranslateHorizontal) { // 没越右边
            deltaX = rectRight - rectF.right;
        }

        imageMatrix.postTranslate(deltaX, deltaY);

    }

    // called in onTouch
    private boolean exceedsDragSlop(float deltaX, float deltaY) {
        // The movement threshold is 20 px. Example: dx 12 and dy 16 give exactly 20, so dragging
        // starts.
        double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY); // 获取到两次move之间的距离
        return distance >= 20;
    }

    private OnTouchListener touchListener = new OnTouchListener() {
        //两次触摸事件的中心点，若有两个点触控，那就是两个点的中心点
        private float lastFocusX;
        private float lastFocusY;
        private int lastPointerCount;
        private boolean translating;

        /**
         * 触摸事件的监听，主要是cover移动事件
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A double-tap event that the detector consumes skips both pinch and drag handling.
            if (gestureDetector.onTouchEvent(event)) {//双击缩放图片，直接返回
                return true;
            }
            scaleDetector.onTouchEvent(event);//手势缩放图片

            //触控点数
            int pointerCount = event.getPointerCount();
            //初始化焦点位置
            float focusX = 0;
            float focusY = 0;
            // The focus point is the average of all pointers, so a two-finger gesture pans by the
            // movement of the midpoint between the fingers.
            for (int i = 0; i < pointerCount; i++) {
                // 将多个触摸点合并为一个触摸点，返回的值是当前所有触碰点的中心位置
                focusX += event.getX(i);
                focusY += event.getY(i);
            }
            focusX = focusX / pointerCount;
            focusY = focusY / pointerCount;

            // 若是触控点变了,点数增减 则重置焦点
            if (pointerCount != lastPointerCount) { // 判断触摸点是否有变化
                translating = false;
                lastFocusX = focusX; // 如果触摸点的总数变化了，需要重新给 lastFocusX、lastFocusY赋值
                lastFocusY = focusY;
            }
            lastPointerCount = pointerCount;

            // 更新当前触点的状态信息
            RectF rectF = getMatrixRectF(); // 当前rect
            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    if (rectF.width() > getWidth() || rectF.height() > getHeight()) {
                        getParent().requestDisallowInterceptTouchEvent(true); // 当按下的时候，图片若是超过了view边界，父控件就不拦截事件
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    getParent().requestDisallowInterceptTouchEvent(true); // 禁止父控件拦截触摸事件

                    float dx = focusX - lastFocusX;
                    float dy = focusY - lastFocusY;
                    if (!translating) {
                        translating = exceedsDragSlop(dx, dy); // 判断是否超过移动的阈值
                    }
                    // The image is moved by the focus delta, and constrainTranslation then pulls
                    // it back if an edge would uncover the crop frame.
                    if (translating && getDrawable() != null) {
                        //获取当前图片视图坐标
                        if (getMatrixRectF().left == 0 && dx > 0) {//如果当前图片左边与控件左边重合，并且向右拖动，则父类处理
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }

                        //右边重合
                        if (getMatrixRectF().right == getWidth() && dx < 0) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        canTranslateVertical =  true;
                        canTranslateHorizontal = true;

                        imageMatrix.postTranslate(dx, dy); // 移动
                        constrainTranslation();
                        setImageMatrix(imageMatrix);
                    }

                    // The last focus point is updated only once dragging has started. Before that,
                    // dx and dy measure total movement from the start point, so the threshold
                    // applies to the overall distance.
                    if (translating) {
                        lastFocusX = focusX;
                        lastFocusY = focusY;
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Resetting the count makes the next down event register as a pointer-count
                    // change and re-base the focus.
                    lastPointerCount = 0;
                    break;
            }
            return true;
        }

    };

    /**
     * 首次布局时将图片缩放并居中
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        private boolean pendingLayout = true;

        @Override
        public void onGlobalLayout() {
            // pendingLayout makes the fitting happen once, on the first layout pass that has a
            // drawable.
            if (pendingLayout && getDrawable() != null) {
                int dw = getDrawable().getIntrinsicWidth(); // 图片原宽
                int dh = getDrawable().getIntrinsicHeight(); // 图片原高
                float scale = 1;
                // Only shrinking happens here, and a small image keeps scale 1. Example: in a
                // 1080x1920 view, a 2000x1000 image gets 1080/2000 = 0.54, and a 3000x4000 image
                // gets min(0.36, 0.48) = 0.36.
                if (dw > getWidth() && dh <= getHeight()) { // 如果图片宽度大于控件宽度且高度小于控件高度，则需要缩小图片至宽度铺满空间
                    scale = (1.0f * getWidth()) / dw;
                }
                if (dh > getHeight() && dw <= getWidth()) {// 如果图片高度大于控件高度且宽度度小于控件宽度，，则需要缩小图片至高度铺满空间
                    scale = (1.0f * getHeight()) / dh;
                }
                if (dw > getWidth() && dh > getHeight()) {// 如果图片宽度高度都大于控件宽度高度，则需要缩小至适合屏幕
                    scale = Math.min((1.0f * getWidth()) / dw, (1.0f * getHeight()) / dh);

                }

                minScale = scale;

                // The image is centred at its natural size first and then scaled around the view's
                // centre, so it stays centred. Example: a 2000x1000 image in a 1080x1920 view is
                // shifted by (-460, 460) and then scaled by 0.54 about (540, 960).
                imageMatrix.postTranslate((getWidth() - dw) / 2F, (getHeight() - dh) / 2F);// 图片移动至屏幕中心
                imageMatrix.postScale(scale, scale, getWidth() / 2F, getHeight() / 2F); // 图片缩放直适合屏幕的大小,
                setImageMatrix(imageMatrix);
                pendingLayout = false;
            }
        }
    };

    /**
     * 定义图片缩放动画
     */
    private class ZoomAnimator implements Runnable {
        /**
         * The zoom is multiplied by one step every 16 ms. Example: going from 1.0 toward 1.5,
         * 1.07^5 ≈ 1.403 is still below the target and 1.07^6 ≈ 1.501 is not, so the sixth step
         * ends the loop.
         */
        static final float ZOOM_OUT_STEP = 0.93f; // 缩小步长
        static final float ZOOM_IN_STEP = 1.07f; // 放大步长

        private float targetScale;// 目标scale
        private float focusX;
        private float focusY;
        private float stepScale;

        ZoomAnimator(float targetScale, float focusX, float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
            // The zoom direction is fixed when the animator is created, by comparing the current
            // scale with the target.
            if (getScale() < targetScale)
                stepScale = ZOOM_IN_STEP;
            else
                stepScale = ZOOM_OUT_STEP;
        }

        /**
         * 动画
         */
        @Override
        public void run() {
            imageMatrix.postScale(stepScale, stepScale, focusX, focusY); // 按步长缩放一次
            centerImage();
            setImageMatrix(imageMatrix);
            if ((stepScale > 1.0f && getScale() < targetScale) // 当放大中scale小于目标scale
                    || (stepScale < 1.0f && targetScale < getScale())) {// 缩小中scale大于目标scale
                postDelayed(this, 16);
            } else {//否则就直接缩放到目标值
                // The last step usually overshoots, so this factor snaps the scale exactly to the
                // target. In the example above it is 1.5/1.501.
                float deltaScale = targetScale / getScale(); // 计算出需要缩放的实际比例
                imageMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
                centerImage();
                setImageMatrix(imageMatrix);
                // Clearing the flag lets the next double-tap start a new animation.
                isAnimating = false;
            }
        }

    }
}
