/*
 * Fragment base that inflates getLayoutId once per instance, builds and attaches the presenter
 * from createPresenter3, calls initView and registers with EventBus, reusing the same root view if
 * the view is created again. Its presenter, rootView and activity fields hide the parent's fields
 * of the same names. Its onCreateView does not call the parent's, so the parent's copies stay null
 * while the inherited menu and listener support works unchanged.
 */
package cn.talririx.library.common.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.common.view.ToastHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("all")
public abstract class BaseMvpFragment<P extends MvpPresenter> extends BaseNavHostMvpFragment<P> implements MvpView {

    public P presenter;
    private View rootView;
    private AppCompatActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity; any other context makes this cast throw.
        this.activity = (AppCompatActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates the layout and builds the presenter. Later calls reuse
        // rootView and first remove it from its old parent, because a view that still has a parent
        // cannot be added to a new one.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
            // Turns on the inherited onCreateOptionsMenu, which inflates whatever setMenuItems
            // recorded.
            setHasOptionsMenu(true);
            presenter = createPresenter3();
            if (presenter == null)
                throw new NullPointerException("Presenter is null! Do you return null in createPresenter()?");
            presenter.attachView(this);
            initView(rootView);
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // This runs on every view creation and EventBus rejects a second register of the same
        // object, so the guard is needed; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public abstract void initView(View view);

    @Override
    public abstract int getLayoutId();

    @Override
    public abstract P createPresenter3();


    @Override
    public void onDestroy() {
        // super.onDestroy already unregisters from EventBus and finds the parent's presenter field
        // null. As a result, the check below sees no registration, and only this class's presenter
        // is detached.
        super.onDestroy();
        if (presenter != null) presenter.detachView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public AppCompatActivity getAttachedActivity() {
        return this.activity;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public void showMessage(final String message) {
        // Once the fragment has no activity, messages are dropped; the toast itself uses the
        // activity cached in onAttach.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.showToast(activity, message);
                }
            });
        }
    }

    @Override
    public void showProgress(final boolean show) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (show) {
                        ProgressDialogHelper.getInstance().showLoading(activity);
                    } else {
                        ProgressDialogHelper.getInstance().dismissProgress();
                    }
                }
            });
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(Object event) {

    }
}
