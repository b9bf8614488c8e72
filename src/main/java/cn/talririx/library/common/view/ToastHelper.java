/*
 * Shows centered toasts with a custom layout, all through one static Toast held for the process.
 * Each text toast inflates a fresh view, writes the text into it, and installs it on the shared
 * Toast before showing. A new message therefore replaces the content of the same Toast object.
 * Null text and non-positive resource ids show nothing, and showViewToast uses the same Toast with
 * a caller-supplied view.
 */
package cn.talririx.library.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.talririx.library.common.R;
import cn.talririx.library.tool.tool.StringUtils;

public class ToastHelper {
    /**
     * Created lazily from the application context and reused by every call; nothing resets it to
     * null.
     */
    private static Toast toast;

    /**
     * Only configures the shared Toast; showCurrent must be called afterwards to display it.
     */
    private ToastHelper(Context context, CharSequence text, int duration) {
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.custom_toast, null);
        TextView msg = (TextView) view.findViewById(R.id.id_tv_toast_tip);
        msg.setText(text);
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
        }
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
    }

    public static void showToast(Context context, CharSequence text) {
        // Null text is filtered out before toString is called; the emptiness test is left to
        // StringUtils.
        if (text != null && !StringUtils.isEmpty(text.toString())) {
            showToastWithDuration(context, text, Toast.LENGTH_SHORT);
        }
    }

    public static void showToastRes(Context context, int resId) {
        // Resource ids of zero or less are treated as no message rather than passed to getString.
        if (resId <= 0) {
            return;
        }
        showToastWithDuration(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastWithDuration(Context context, CharSequence text, int duration) {
        if (text != null && !StringUtils.isEmpty(text.toString())) {
            new ToastHelper(context, text, duration).showCurrent();
        }
    }

    /**
     * The view is shown as given, and the gravity and duration set here override those of any
     * earlier toast on the shared object.
     */
    public static void showViewToast(Context context, View view) {
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        toast.show();
    }

    /**
     * 显示Toast
     */
    public void showCurrent() {
        if (toast != null) {
            toast.show();
        }
    }

    /**
     * 修改Toast显示的位置
     */
    public void setToastGravity(int gravity, int xOffset, int yOffset) {
        if (toast != null) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
    }
}
