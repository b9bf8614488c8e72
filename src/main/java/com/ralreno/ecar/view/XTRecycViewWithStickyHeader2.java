/*
 * List container built from an inflated layout: a SwipeRefreshLayout, a LinearLayout for
 * caller-supplied top views, a RecyclerView, and empty-state text and image. A swipe or
 * autoRefresh reaches LoadDataListener.onRefresh through refreshListener, and the caller ends the
 * spinner with stopRefresh. Scroll listeners added with addScrollListener go straight to the
 * RecyclerView. enableRefresh and disableRefresh switch the swipe gesture and keep
 * pullRefreshEnabled in step.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralreno.ecar.R;

/**
 * 使用RecyclerView的主页面
 *
 */
public class XTRecycViewWithStickyHeader2 extends FrameLayout {

    private RecyclerView recyclerView;

    private LinearLayout topFrame;

    private Context context;

    private TextView emptyTextView;//空页面文字描述

    private ImageView emptyImageView;//空页面imageView

    private SwipeRefreshLayout refreshLayout;

    private LoadDataListener loadDataListener;


    public XTRecycViewWithStickyHeader2(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the root's XML layout params are dropped and addView then
        // applies FrameLayout's defaults.
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_xtrecycview_sticky2, null);
        recyclerView = contentView.findViewById(R.id.recyclerview);
        topFrame = (LinearLayout) contentView.findViewById(R.id.topframe);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The spinner rests 64dp down; at a density of 2.0 that is 128 pixels.
        refreshLayout.setProgressViewEndTarget(true, (int) (64 * dm.density));
        emptyTextView = (TextView) contentView.findViewById(R.id.tv_list_empty);
        emptyImageView = (ImageView) contentView.findViewById(R.id.iv_list_empty);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(context));
        // refreshListener, a field initializer, is already assigned here because field
        // initializers run after super() and before initView is called.
        refreshLayout.setOnRefreshListener(refreshListener);
        addView(contentView);
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Records the last enableRefresh or disableRefresh call. The initial false does not itself
     * disable the SwipeRefreshLayout, which stays enabled until disableRefresh runs.
     */
    boolean pullRefreshEnabled = false;

    //是否要下拉刷新
    public void enableRefresh() {
        pullRefreshEnabled = true;
        refreshLayout.setEnabled(true);
    }

    public void disableRefresh() {
        pullRefreshEnabled = false;
        refreshLayout.setEnabled(false);
    }



    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Exceptions from restoring saved state are swallowed, keeping the freshly built views.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setEmptyImage(@DrawableRes int resId) {
        emptyImageView.setImageResource(resId);
    }

    public void setEmptyText(String emptyStr) {
        emptyTextView.setText(emptyStr);
    }


    public void setLoadDataListener(LoadDataListener loadDataListener) {
        this.loadDataListener = loadDataListener;
    }

    public void addDivider() {
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
    }

    /**
     * 调用刷新请求
     */
    public void autoRefresh() {
        // Posted to run on the UI thread after pending work. The listener is invoked directly
        // because setRefreshing(true) only shows the spinner.
        post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });
    }


    public void addTopViews(View ... views) {
        for (int i = 0; i < views.length; i++) {
            // Appended to topFrame in argument order.
            topFrame.addView(views[i]);
        }
    }

    public void addScrollListener(RecyclerView.OnScrollListener scrollListener) {
        // Adds rather than replaces existing listeners.
        recyclerView.addOnScrollListener(scrollListener);
    }

    public XTRecycViewWithStickyHeader2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public XTRecycViewWithStickyHeader2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    public XTRecycViewWithStickyHeader2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    public interface LoadDataListener {
        /**
         * 加载页
         */
        void onRefresh();

        void onLoadMore();
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        /**
         * Called when a swipe gesture triggers a refresh.
         */
        @Override
        public void onRefresh() {
            // With no listener set, a refresh just spins until stopRefresh is called.
            if (loadDataListener != null) {
                loadDataListener.onRefresh();
            }
        }
    };


}
