/*
 * Shows the user's points total and a paged history list, and links out to an exchange app and a
 * rules page. onCreate builds the views, asks the presenter for page 1 and the total, then wires
 * the pull-to-refresh list to an adapter that shares the activity's integrals list. Results come
 * back through showTotal and showIntegrals: page 1 replaces the shared list and later pages are
 * appended. pageIndex advances only when a page arrives with records. Refresh and load-more
 * requests are delayed by 100 ms through ThreadUtils.postDelayed.
 */
package com.ralreno.ecar.module.integral;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.push.AppUtil;

import app.route.RouteNavigator;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.CommonDialog;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.view.XTRecycView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人积分
 */
public class MyIntegralActivity extends BaseMvpActivity<IntegralContract.Presenter> implements IntegralContract.View2, View.OnClickListener {

    private TextView exchangeButton;

    private TextView scoreText;

    private TextView titleText;

    private XTRecycView recyclerView;

    /**
     * The same instance is handed to the adapter, so whatever is cleared or added here is what the
     * adapter displays after a notify.
     */
    private List<IntegralBean> integrals;

    private IntegralAdapter adapter;

    /**
     * The last page that was shown with records; load-more asks for pageIndex + 1.
     */
    private int pageIndex = 1;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyIntegralActivity.class));
    }

    private void initViews() {
        scoreText = findViewById(R.id.my_integral_all_score);
        titleText = findViewById(R.id.my_integral_all_title);
        exchangeButton = findViewById(R.id.my_integral_all_exchange);
        recyclerView = findViewById(R.id.my_integral_recyclerview);

        findViewById(R.id.my_integral_all_instructions).setOnClickListener(this);
        exchangeButton.setOnClickListener(this);
    }

    private void initData() {
        presenter.showLoading();
        presenter.loadIntegrals(1);
        presenter.loadTotal();
        // Created after the requests are sent but before setupRecyclerView passes it to the
        // adapter, so the adapter receives a non-null list.
        integrals = new ArrayList<>();
    }

    @Override
    protected IntegralContract.Presenter createPresenter2() {
        return new IntegralPresenter();
    }

    private void setupRecyclerView() {
        recyclerView.setLoadDataListener(new XTRecycView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                ThreadUtils.postDelayed(() -> {
                    if (integrals != null) {
                        // Clears the shared list and redraws at once, so the old rows disappear
                        // before page 1 returns.
                        integrals.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    recyclerView.finishLoading();
                    presenter.loadIntegrals(1);
                    // Reset even if the page 1 request later fails, so the next load-more asks for
                    // page 2.
                    pageIndex = 1;
                }, 100);
            }

            @Override
            public void onLoadMore() {
                // The next page is requested, so the first load-more asks for page 2; pageIndex
                // moves forward once that page arrives.
                ThreadUtils.postDelayed(() -> {
                    recyclerView.finishLoadMore();
                    presenter.loadIntegrals(pageIndex + 1);
                }, 100);
            }
        });
        adapter = new IntegralAdapter(integrals, this);
        recyclerView.setAdapter(adapter);
    }

    private void showDownloadDialog() {
        CommonDialog commonDialog = new CommonDialog(this);
        commonDialog.setCanceledOnTouchOutside(true);
        // Inflated with a null parent because the view is handed to the dialog as its whole
        // content.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_download_dialog, null);
        View exitView = view.findViewById(R.id.download_ralreno_exit);
        View downloadView = view.findViewById(R.id.download_ralreno_download);
        exitView.setOnClickListener(v -> commonDialog.cancel());
        downloadView.setOnClickListener(v -> {
            commonDialog.cancel();
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse("https://a.app.qq.com/o/simple.jsp?channel=0002160650432d595942&fomcase=60001&pkgname=com.zalvolio.ralreno");
            intent.setData(content_url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Tries the stock browser first. If that activity is missing, clearing the component
            // lets the system pick any app that can view the link.
            intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                intent.setComponent(null);
                startActivity(intent);
            }
        });
        commonDialog.setContentView(view);
        commonDialog.showIfNotShowing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_integral_all_exchange:
                try {
                    // If the companion package is installed, its main activity is opened directly
                    // with the user's mobile number as an extra; otherwise the download prompt is
                    // shown. Any exception, such as the named activity not being found, is caught
                    // and only logged.
                    if (AppUtil.isPackageInstalled(this, "com.zalvolio.ralreno")) {
                        Intent intent = new Intent();
                        ComponentName cn = new ComponentName("com.zalvolio.ralreno", "com.zalvolio.ralreno.module.main.MainActivity");
                        intent.setComponent(cn);
                        intent.putExtra("user_mobile", UserManager.getInstance().getUserBean().getMobile());
                        startActivity(intent);
                    } else {
                        showDownloadDialog();
                    }

                } catch (Exception e) {
                    Log.w("MyIntegralActivity", "exchange failed", e);
                }
                break;
            case R.id.my_integral_all_instructions:
                // Opens the rules page through the app's route navigator rather than with an
                // Intent.
                RouteNavigator.openWebPage("https://www.vendor.example/user/integrals/yichekuRule");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        ToolbarUtils.setupDefaultToolbar(this, "我的积分");
        initViews();
        initData();
        setupRecyclerView();
    }

    @Override
    public void showTotal(String total) {
        // The total is shown exactly as received, with no suffix added.
        scoreText.setText(total);
    }

    @Override
    public void showIntegrals(int pageIndex, List<IntegralBean> integrals) {
        // A null or empty page changes nothing, not even pageIndex. So a load-more that returns no
        // records will request the same next page again the next time.
        if (integrals != null && integrals.size() > 0) {
            if (this.integrals == null) {
                this.integrals = new ArrayList<>();
            }
            // Page 1 replaces the rows already shown, covering both refresh and the first load.
            // For example, with 10 rows shown, a page 1 of 10 records leaves 10 rows, while a page
            // 2 of 10 records makes 20.
            if (this.integrals.size() > 0 && pageIndex == 1) {
                this.integrals.clear();
            }
            this.integrals.addAll(integrals);
            this.pageIndex = pageIndex;
            // Passing the same list back still triggers notifyDataSetChanged, so the added rows
            // are drawn.
            adapter.setIntegrals(this.integrals);
        }
    }

}
