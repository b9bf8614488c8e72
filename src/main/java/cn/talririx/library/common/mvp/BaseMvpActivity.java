/*
 * Base activity that, in onCreate, locks the screen to portrait, runs router injection, then
 * builds the presenter with createPresenter2 and attaches it, and detaches it in onDestroy.
 * Subclasses call setMenuItems to name a menu resource and item ids. onCreateOptionsMenu inflates
 * that menu and sends clicks on those items' action views through onOptionsItemSelected, which
 * hands each item id to the listener given to setMenuItemListener. showMessage and showProgress
 * post to the UI thread, so presenters may call them from any thread.
 */
package cn.talririx.library.common.mvp;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.MenuRes;

import cn.talririx.library.common.base.BaseActivity;
import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.common.view.ToastHelper;

import com.alibaba.android.arouter.facade.annotation.Route;

import router.RouterHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Base activity that creates and attaches a presenter and wires menu item action views
 * to {@link #onOptionsItemSelected(MenuItem)}.
 */
@Route(path = "BaseMvpActivity")
public abstract class BaseMvpActivity<P extends MvpPresenter> extends BaseActivity implements MvpView {

    /**
     * Instance of the presenter attached to this view
     */
    protected P presenter;

    /**
     * Null until onCreateOptionsMenu runs, so getMenu returns null before then.
     */
    Menu menu;
    /**
     * Receives every selected item id; while it is null, selections are still reported as handled
     * but do nothing.
     */
    MenuItemListener menuItemListener;
    //添加menu item支持
    int menuResId = -1;
    /**
     * A menuResId of -1 and a null array mean no menu: onCreateOptionsMenu inflates only for a
     * resource id above zero, and wires action views only for a non-null array.
     */
    Integer[] menuItemIds = null;

    @Override
    public void showMessage(final String message) {
        // The toast is posted, not shown before this method returns, so worker threads can report
        // through it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showToast(BaseMvpActivity.this,message);
            }
        });
    }

    /**
     * Instantiate a presenter instance
     *
     * @return The {@link MvpPresenter} for this view
     */
    protected abstract P createPresenter2();

    /** Hides the title of the window's action bar, where the screen has one. */
    public void hideActionBarTitle() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * No-op.
     */
    @Deprecated
    public void deprecatedNoOp() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        XTBaseApplication.setBuildInfo(XTBaseApplication.debuggable,XTBaseApplication.buildChannel);
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Injection runs before createPresenter2, so fields the router fills are already set when
        // the presenter is built.
        RouterHelper.getInstance().inject(this);
        presenter = createPresenter2();
        // A null presenter fails fast here instead of at the first presenter call.
        if (presenter == null) throw new NullPointerException("Presenter is null! Do you return null in createPresenter()?");

        presenter.attachView(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //兼容menu  在父类activity统一设置 抽象为接口
        int menuId = getMenuResId();
        // The default -1 fails this test, so an activity that never called setMenuItems inflates
        // nothing, yet still returns true below.
        if (menuId > 0) {
            getMenuInflater().inflate(menuId, menu);
            Integer[] menuItemIds=getMenuItemIds();
            if (menuItemIds!=null){
                List<Integer> list = new ArrayList<>(Arrays.asList(menuItemIds));
                if (menu.size() > 0 && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        final MenuItem item = (MenuItem) menu.findItem(list.get(i));
                        if (item !=null){
                            // A menu item with an action view does not deliver its clicks to
                            // onOptionsItemSelected on its own, so each click is forwarded by
                            // hand. Ids missing from the menu, or items without an action view,
                            // are skipped.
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
        this.menu = menu;
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detaching, BasePresenter.ifViewAttached skips its actions, so late results do not
        // reach the destroyed activity.
        if (presenter != null) presenter.detachView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is reported as handled by returning true, whether or not a listener is set.
        if (this.menuItemListener != null) this.menuItemListener.onItemSelected(item.getItemId());
        return true;
    }
    public int getMenuResId() {
        return menuResId;
    }

    public Integer[] getMenuItemIds() {
        return menuItemIds;
    }

    public Menu getMenu() {
        return menu;
    }


    @Override
    public void showProgress(boolean show) {
        // Uses the same UI-thread posting as showMessage, so show and hide requests run in the
        // order they were posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show) {
                    ProgressDialogHelper.getInstance().showLoading(BaseMvpActivity.this);
                } else {
                    ProgressDialogHelper.getInstance().dismissProgress();
                }
            }
        });
    }

    public void setMenuItemListener(MenuItemListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

    /**
     * The values are read only in onCreateOptionsMenu, so this must be called before the menu is
     * created. Calling setMenuItems(menuRes) with no ids gives an empty array, not null, so the
     * menu inflates with nothing wired. An explicit null array is rejected.
     */
    public void setMenuItems(@MenuRes int menuResId, Integer... menuItemIds) {
        if (menuItemIds == null) {
            throw new IllegalArgumentException("if you are set menu ,do not set id null");
        }
        this.menuResId = menuResId;
        this.menuItemIds = menuItemIds;
    }

}
