/*
 * Resizes an activity's root content view to the visible window area whenever a global layout pass
 * changes that area. attach builds a helper whose only live reference is the layout listener
 * registered on the content view, so it lasts as long as that view's observer keeps the listener.
 */
package cn.talririx.library.tool.tool;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class WindowResizeHelper {

    private View contentView;
    private FrameLayout.LayoutParams contentLayoutParams;
    private int previousVisibleHeight;

    private WindowResizeHelper(Activity activity){
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // Assumes android.R.id.content is a FrameLayout with at least one child whose layout
        // params are FrameLayout params.
        contentView = content.getChildAt(0);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        });
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    private void resizeContent() {
        int visibleHeight = computeVisibleHeight();
        // Skipping unchanged heights stops the requestLayout below from setting off an endless
        // chain of layout passes.
        if (visibleHeight != previousVisibleHeight) {
            int statusHeight = contentView.getRootView().getHeight();
            int heightDifference = statusHeight - visibleHeight;
            // With a root height of 1920 and a visible height of 1000 the difference 920 exceeds
            // 480, so the view is set to 1000; with a visible height of 1850 the difference 70 is
            // small and the view returns to the full 1920.
            if (heightDifference > statusHeight / 4)
            {
                contentLayoutParams.height = statusHeight-heightDifference;
            }
            else
            {
                contentLayoutParams.height = statusHeight;
            }
            contentView.requestLayout();
            previousVisibleHeight = visibleHeight;
        }
    }

    public static void attach(Activity activity) {
        new WindowResizeHelper(activity);
    }

    /**
     * Visible height is the bottom minus top of the window's visible display frame, in pixels.
     */
    private int computeVisibleHeight() {
        Rect visibleDisplayFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(visibleDisplayFrame);
        return (visibleDisplayFrame.bottom - visibleDisplayFrame.top);
    }

}
