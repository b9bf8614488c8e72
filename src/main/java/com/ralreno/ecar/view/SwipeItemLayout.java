/*
 * Swipe-to-reveal row built on ViewDragHelper. Only the content child is captured and moved, and
 * its left edge is clamped between minus the menu width and zero. On release it settles fully open
 * or fully shut, and computeScroll drives that animation frame by frame. The drag callback keeps
 * opened and contentLeft up to date, so onLayout puts the content back where it was. The delegate
 * hears only transitions: drag start when closed, and reaching either end.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

/**
 * List row with a hidden action menu. The first child is the menu, laid out at the right edge;
 * the second child is the content, which the user drags left to uncover the menu. close() and
 * reset() snap the row shut without telling the delegate.
 */
public class SwipeItemLayout extends FrameLayout {

    /**
     * Swipe callbacks. The layout calls onStartOpen, onOpened and onClosed; by default they pass on
     * to onSwipeStart, onSwipeOpen and onSwipeClose, so a listener overrides either set.
     */
    public interface SwipeStateListener {
        default void onStartOpen(SwipeItemLayout layout) {
            onSwipeStart(layout);
        }

        default void onOpened(SwipeItemLayout layout) {
            onSwipeOpen(layout);
        }

        default void onClosed(SwipeItemLayout layout) {
            onSwipeClose(layout);
        }

        default void onSwipeStart(SwipeItemLayout layout) {
        }

        default void onSwipeOpen(SwipeItemLayout layout) {
        }

        default void onSwipeClose(SwipeItemLayout layout) {
        }
    }

    public interface SwipeDelegate extends SwipeStateListener {
    }

    public interface SwipeItemLayoutDelegate extends SwipeStateListener {
    }

    private final ViewDragHelper dragHelper;
    /**
     * Null is allowed: every callback checks for it first.
     */
    private SwipeStateListener delegate;
    private boolean swipeAble = true;
    /**
     * Becomes true only when the content reaches exactly minus the menu width, and false only when
     * it reaches zero.
     */
    private boolean opened;
    /**
     * The content's left offset, between minus the menu width and zero. Layout uses it, so a
     * re-layout during a drag keeps the content where the finger left it.
     */
    private int contentLeft;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new DragCallback());
    }

    public void setSwipeAble(boolean swipeAble) {
        this.swipeAble = swipeAble;
    }

    public void setDelegate(SwipeStateListener delegate) {
        this.delegate = delegate;
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Stops any drag or settle in progress first. Otherwise the helper would go on moving the
     * content after the reset.
     */
    public void close() {
        dragHelper.abort();
        opened = false;
        contentLeft = 0;
        requestLayout();
    }

    public void reset() {
        close();
    }

    private View menuView() {
        // With a single child there is no menu; that child is the content, and swiping is turned
        // off.
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private View contentView() {
        return getChildAt(getChildCount() - 1);
    }

    private int menuWidth() {
        View menu = menuView();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        View menu = menuView();
        if (menu != null) {
            menu.layout(width - menu.getMeasuredWidth(), 0, width, height);
        }
        View content = contentView();
        if (content != null) {
            if (opened) {
                // While open, the offset is recomputed from the menu's current width, so the menu
                // stays exactly uncovered even if its width changed.
                contentLeft = -menuWidth();
            }
            content.layout(contentLeft, 0, contentLeft + width, height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeAble || menuView() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // When swiping is off or there is no menu, the row acts as a plain FrameLayout and the
        // touch goes to the children as usual.
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeAble || menuView() == null) {
            return super.onTouchEvent(event);
        }
        dragHelper.processTouchEvent(event);
        // Claims the whole gesture so the helper keeps getting the move and up events it needs to
        // finish a drag.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame steps the settle animation and asks for another frame until the content comes
        // to rest.
        if (dragHelper.continueSettling(true)) {
            postInvalidateOnAnimation();
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return swipeAble && child == contentView();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // Stops a scrolling parent, such as the list, from taking the gesture over once the
            // horizontal drag has begun.
            getParent().requestDisallowInterceptTouchEvent(true);
            if (!opened && delegate != null) {
                delegate.onStartOpen(SwipeItemLayout.this);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A non-zero range lets the helper treat horizontal moves past touch slop as a drag.
            return menuWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Clamps the content's left edge into the menu's range. With a 200px menu, -250
            // becomes -200 and 30 becomes 0.
            return Math.max(-menuWidth(), Math.min(0, left));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            if (left == 0 && opened) {
                opened = false;
                if (delegate != null) delegate.onClosed(SwipeItemLayout.this);
            } else if (left == -menuWidth() && !opened) {
                opened = true;
                if (delegate != null) delegate.onOpened(SwipeItemLayout.this);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A leftward fling faster than the minimum velocity opens the row. Otherwise it opens
            // only if released past half the menu: with a 200px menu, left -120 opens and -80
            // closes.
            boolean open = xvel < -dragHelper.getMinVelocity()
                    || (xvel <= dragHelper.getMinVelocity() && releasedChild.getLeft() < -menuWidth() / 2);
            dragHelper.settleCapturedViewAt(open ? -menuWidth() : 0, 0);
            postInvalidateOnAnimation();
        }
    }
}
