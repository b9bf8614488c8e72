package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard of an activity comes up or goes down, judged from how much of the
 * window the visible frame leaves uncovered.
 */
public class SoftKeyboardWatcher {

    public interface KeyboardListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }

    public static void register(Activity activity, final KeyboardListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean shown;
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                root.getWindowVisibleDisplayFrame(visible);
                int covered = root.getHeight() - visible.bottom;
                // A strip smaller than a sixth of the window is the navigation bar, not a keyboard.
                boolean nowShown = covered > root.getHeight() / 6;
                if (nowShown && !shown) {
                    lastHeight = covered;
                    listener.onKeyboardShown(covered);
                } else if (!nowShown && shown) {
                    listener.onKeyboardHidden(lastHeight);
                }
                shown = nowShown;
            }
        });
    }
}
