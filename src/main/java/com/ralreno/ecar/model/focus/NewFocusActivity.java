/*
 * Screen that lists the current user's fans, with pull-to-refresh and paged load-more. onCreate
 * sets the layout and title bar, then builds the list, the adapter and the listeners before
 * requesting page 1. applyStatusBarColor fetches a page through HttpHelper.fetchFans, and the
 * loading flag lets one request run at a time. Page 1 clears the shared users list. Each parsed
 * success advances pageIndex and appends the users, then hands the same list back to the adapter.
 * Row taps open the person home route for the tapped user.
 */
package com.ralreno.ecar.model.focus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.ToastHelper;
import cn.talririx.library.tool.tool.ThreadUtils;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.ralreno.ecar.R;
import com.ralreno.ecar.view.XTRecycView;
import com.ralreno.im.http.HttpHelper;
import com.ralreno.im.model.IMUserBean;
import com.ralreno.im.ui.view.ToolbarHelper;

import java.util.ArrayList;
import java.util.List;

import response.HttpResponse;
import app.route.RouteNavigator;

/**
 * 新的关注页面
 */
@Route(path = "/app_ecar/main_new_focus")
public class NewFocusActivity extends BaseMvpActivity<FocusContract.FocusPresenter> implements FocusContract.FocusView{
    public ToolbarHelper titleBar = null;

    /**
     * Filled from the intent by the generated ISyringe class, which assigns it directly, so the
     * field cannot be private.
     */
    @Autowired(name = "bundle")
    Bundle bundle;

    private XTRecycView recyclerView;
    private FocusAdapter adapter;
    /**
     * The adapter holds this same list, so the clear and addAll calls below change what it shows
     * once it is notified.
     */
    private ArrayList<IMUserBean> users;
    private String userId;
    private String tip;

    private int startPage = 1;
    private int pageSize = 10;
    /**
     * The next page load-more asks for: after page 1 loads it is 2, and after page 2 it is 3.
     */
    private int pageIndex = 1;
    /**
     * Set before a request and cleared on the UI thread in both callbacks; a call made while it is
     * true is dropped, not queued, so a load-more during a refresh is ignored.
     */
    boolean loading = false;

    private void initTitleBar() {
        titleBar = new ToolbarHelper(this, R.id.root_toolbar);
        titleBar.setTitle("新的关注");
        titleBar.setLeftClickListener(view -> finish());
        // Lets the layout extend behind the status bar while keeping insets stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
    private void applyStatusBarColor(final int page) {
        if (loading){
            return;
        }
        loading = true;
        HttpHelper.fetchFans(userId, page, new XTBaseBribery() {
            @Override
            public void onSuccess(Object result) {
                runOnUiThread(() -> {
                    loading = false;
                    if (result instanceof HttpResponse) {
                        HttpResponse model = (HttpResponse) result;
                        // A non-200 code shows the server message and leaves the list and
                        // pageIndex unchanged; loading was already cleared above.
                        if (model.getCode() != 200) {
                            ToastHelper.showToast(NewFocusActivity.this, model.getString("message"));
                            return;
                        }
                        String data = model.getString("data");
                        // An empty data field skips the update, so a page 1 reply without data
                        // does not clear the old rows.
                        if (!TextUtils.isEmpty(data)) {
                            try {
                                JSONArray jsonArray = JSON.parseArray(model.getJsonObject().getString("data"));
                                // Trace: page 1 clears the list and sets pageIndex to 1, then the
                                // increment makes it 2; a following page 2 load leaves it at 3.
                                if (page == 1) {
                                    users.clear();
                                    pageIndex = page;
                                }
                                pageIndex++;
                                users.addAll(jsonArray.toJavaList(IMUserBean.class));
                                ThreadUtils.post(() -> {
                                    adapter.setUsers(users);
                                    // The empty view is switched on here only when the merged list
                                    // has no users.
                                    if (users != null && users.size() == 0) {
                                        recyclerView.setEmptyViewVisible(true);
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    }
                });
            }

            @Override
            public void onFailure(Object result) {
                super.onFailure(result);
                runOnUiThread(() -> {
                    // Clearing the flag lets the next refresh or load-more retry after a network
                    // error.
                    loading = false;
                    ToastHelper.showToast(NewFocusActivity.this, getString(R.string.network_error));
                });
            }
        });
    }
    private void refresh() {
        users = new ArrayList<IMUserBean>();
        // The id of the logged-in user, whose fans are requested.
        userId = UserManager.getInstance().getUserBean().getUserId();
        recyclerView = findViewById(R.id.view_list);
        recyclerView.setLoadDataListener(new XTRecycView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                ThreadUtils.postDelayed(() -> {
                    // Visible rows are cleared before the reload, so stale entries do not stay on
                    // screen while page 1 is fetched.
                    if (users != null) {
                        users.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // The pull indicator is stopped before the request returns, not when it
                    // completes.
                    recyclerView.finishLoading();
                    // 请求数据
                    applyStatusBarColor(1);
                }, 100L);

            }

            @Override
            public void onLoadMore() {
                ThreadUtils.postDelayed(() -> {
                    recyclerView.finishLoadMore();
                    // Uses the pageIndex left by the last successful load, so a failed page is
                    // requested again.
                    applyStatusBarColor(pageIndex);
                }, 100L);

            }
        });
        // Built on the shared users list.
        adapter = new FocusAdapter(this, "", users);
        recyclerView.setAdapter(adapter);

        // The adapter calls only the select listener once one is set, so this handler runs only
        // while none is present; both open the same route.
        adapter.setItemClickListener(new FocusAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                Bundle bundle = new Bundle();
                // pos comes from the row tag and indexes the shared users list.
                bundle.putString("userId", users.get(pos).getUserId());
                bundle.putString("carSourceId", "");
                RouteNavigator.navigateForResultWithBundle("/app_ecar/main_person_home", NewFocusActivity.this, 0, bundle);
            }
        });
        adapter.setItemSelectListener(new FocusAdapter.ItemSelectListener() {
            @Override
            public void onItemSelect(View v, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("userId", users.get(position).getUserId());
                bundle.putString("carSourceId", "");
                RouteNavigator.navigateForResultWithBundle("/app_ecar/main_person_home", NewFocusActivity.this, 0, bundle);
            }
        });

        // Initial load of page 1, reached from onCreate.
        applyStatusBarColor(1);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_focus);
        initTitleBar();
        // refresh looks up view_list, so it must run after setContentView.
        refresh();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The success handler is empty, so this fetch has no effect on what the screen shows.
        HttpHelper.fetchMessageBox(12, new XTBaseBribery() {
            @Override
            public void onSuccess(Object result) {

            }
        });
    }


    @Override
    protected FocusContract.FocusPresenter createPresenter2() {
        return new FocusPresenterImpl();
    }
    @Override
    public void showList(boolean isNoData, List<IMUserBean> userList) {
    }

    @Override
    public void appendList(boolean isNoData, List<IMUserBean> userList) {

    }

}
