/*
 * NavHostFragment subclass that inflates its own layout from getLayoutId once per instance, builds
 * and attaches a presenter from createPresenter3, and calls initView. It keeps itself registered
 * on EventBus from view creation until onDestroy. Menu support mirrors the activity base:
 * setMenuItems records a menu resource and item ids, and onCreateOptionsMenu inflates them.
 * Action-view clicks and ordinary selections reach the MenuItemListener as item ids. showMessage
 * and showProgress run on the host's UI thread and use the activity cached in onAttach.
 */
package cn.talririx.library.common.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.MenuRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.fragment.NavHostFragment;

import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.common.view.ToastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings("all")
public abstract class BaseNavHostMvpFragment<P extends MvpPresenter> extends NavHostFragment
        implements MvpView {

    public P presenter;
    private View rootView;
    private AppCompatActivity activity;
    //添加menu item支持
    int menuResId = -1;
    /**
     * -1 and null mean no menu; onCreateOptionsMenu inflates only for a resource id above zero.
     */
    Integer[] menuItemIds = null;
    /**
     * While null, selections are still consumed by onOptionsItemSelected but do nothing.
     */
    MenuItemListener menuItemListener;
    public int getMenuResId() {
        return menuResId;
    }

    public Integer[] getMenuItemIds() {
        return menuItemIds;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity; any other context makes this cast throw.
        this.activity = (AppCompatActivity) context;
    }
    /**
     * Runs only because onCreateView calls setHasOptionsMenu(true). A subclass that overrides it
     * must call super to keep the inflation and action-view wiring.
     */
    @CallSuper
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        //兼容menu  在父类fragment统一设置 抽象为接口
        int menuId = getMenuResId();
        // With the default -1 nothing is inflated; after setMenuItems(menuRes, id1, id2) the menu
        // is inflated and only id1 and id2 are checked for action views.
        if (menuId > 0) {
            inflater.inflate(menuId, menu);
            Integer[] menuItemIds=getMenuItemIds();
            if (menuItemIds!=null){
                List<Integer> list = new ArrayList<>(Arrays.asList(menuItemIds));
                if (menu.size() > 0 && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        final MenuItem item = (MenuItem) menu.findItem(list.get(i));
                        if (item !=null){
                            // An action view swallows clicks that would otherwise reach
                            // onOptionsItemSelected, so they are forwarded by hand. Ids not in the
                            // menu, or items without an action view, are skipped.
                            if (item.getActionView() != null) {
                                item.getActionView().setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onOptionsItemSelected(item);
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused root view is removed from its old parent first, because a view with a parent
        // cannot be returned for a new container.
        if (this.rootView != null) {
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent!=null) {
                parent.removeView(this.rootView);
            }
        }else {
            // Inflating with a null parent ignores the container's layout params for the root.
            this.rootView = inflater.inflate(getLayoutId(), null);
            // Without this, onCreateOptionsMenu above never runs for this fragment.
            setHasOptionsMenu(true);
            this.presenter = createPresenter3();
            // A null presenter fails fast here instead of at the first presenter call.
            if (this.presenter == null)
                throw new NullPointerException("Presenter is null! Do you return null in createPresenter()?");
            this.presenter.attachView(this);
            initView(this.rootView);
        }
        // This runs on every view creation and EventBus rejects registering the same object twice,
        // so the guard is needed; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    public abstract void initView(View view);

    public abstract int getLayoutId();

    public abstract P createPresenter3();


    @Override
    public void onDestroy() {
        super.onDestroy();
        // After detaching, BasePresenter.ifViewAttached skips its actions, so late results do not
        // reach a dead fragment.
        if (presenter != null) presenter.detachView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ones no listener handles.
        if (this.menuItemListener != null) this.menuItemListener.onItemSelected(item.getItemId());
        return true;
    }

    public AppCompatActivity getAttachedActivity() {
        return this.activity;
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    public void showMessage(final String message) {
        // Once the fragment has no activity, the message is dropped.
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
    public void setMenuItemListener(MenuItemListener menuItemListener){
        this.menuItemListener=menuItemListener;
    }
    /**
     * The values are read only when the options menu is created, so this must be called before
     * that. An empty varargs call gives an empty array, not null, so the menu inflates with
     * nothing wired. An explicit null array is rejected.
     */
    public void setMenuItems(@MenuRes int menuResId, Integer... menuItemIds){
        if (menuItemIds==null){
            throw new IllegalArgumentException("if you are set menu ,do not set id null");
        }
        this.menuResId=menuResId;
        this.menuItemIds=menuItemIds;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(Object event){

    }
}
