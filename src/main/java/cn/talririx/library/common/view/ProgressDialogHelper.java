/*
 * Keeps one shared ProgressDialog for the process and shows or dismisses it through synchronized
 * methods. A show call made while a dialog is on screen is ignored, even with a different context
 * or message. dismissProgress cancels and drops the dialog, so the next show creates a new one
 * bound to the caller's context.
 */
package cn.talririx.library.common.view;

import android.app.ProgressDialog;
import android.content.Context;

import cn.talririx.library.common.R;

/**
 * 加载进度条样式
 */
public class ProgressDialogHelper {
    /**
     * Null until the first show, and null again after dismissProgress closes a showing dialog.
     */
    private ProgressDialog progressDialog;

    public static ProgressDialogHelper getInstance() {
        return SingletonHolder.instance;
    }

    public void showLoading(Context context) {
        if (context == null)
            return;
        showProgress(context, context.getString(R.string.loading_text));
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization makes that creation thread-safe.
     */
    private static class SingletonHolder {
        private static final ProgressDialogHelper instance = new ProgressDialogHelper();
    }

    private ProgressDialogHelper() {
    }

    public synchronized void showProgress(Context context, String message) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        // Only outside touches are blocked; setCancelable is not called here, so the back key
        // keeps the dialog's default behaviour.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public synchronized void showProgressCancelable(Context context, String message, boolean canCancel) {
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(canCancel);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public synchronized void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            // The field is cleared only when a showing dialog is cancelled, so a dialog closed
            // some other way stays referenced until the next show replaces it.
            progressDialog.cancel();
            progressDialog = null;
        }
    }

}
