/*
 * Base dialog fragment that binds a presenter into the fragment lifecycle and acts as the view
 * side of the MVP pair. onAttach keeps the host activity. onCreateView inflates the subclass
 * layout and creates and attaches the presenter before initView runs, so initView can already call
 * it. showMessage and showProgress run their work on the host activity's UI thread, so a presenter
 * may call them from any thread; before onAttach they do nothing.
 */
package com.ralreno.ecar.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;
import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.common.view.ToastHelper;

/**
 * MVP base for dialog fragments: the presenter is created once by createPresenter4 and attached
 * to this view, and detached when the fragment is destroyed. Each created view is passed to
 * initView.
 */
@SuppressWarnings("all")
public abstract class BaseMvpFragment<P extends MvpPresenter> extends DialogFragment implements MvpView {

    /**
     * Public so subclasses reach it directly; it is not cleared after detachView, so a view
     * recreated without onDestroy keeps the same attached presenter.
     */
    public P presenter;
    private Activity hostActivity;

    public abstract P createPresenter4();

    public abstract int getLayoutId();

    public abstract void initView(View rootView);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        hostActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        if (presenter == null) {
            presenter = createPresenter4();
            if (presenter == null)
                throw new NullPointerException("Presenter is null! Do you return null in createPresenter4()?");
            presenter.attachView(this);
        }
        initView(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) presenter.detachView();
    }

    public Activity getHostActivity() {
        return hostActivity;
    }

    @Override
    public void showMessage(final String message) {
        if (hostActivity != null) {
            hostActivity.runOnUiThread(() -> ToastHelper.showToast(hostActivity, message));
        }
    }

    @Override
    public void showProgress(final boolean show) {
        if (hostActivity != null) {
            hostActivity.runOnUiThread(() -> {
                if (show) {
                    // The helper is fetched inside the runnable, so the loading dialog is shown
                    // over the host activity on its UI thread.
                    ProgressDialogHelper.getInstance().showLoading(hostActivity);
                } else {
                    ProgressDialogHelper.getInstance().dismissProgress();
                }
            });
        }
    }
}
