/*
 * Full-page list container built from an inflated layout: a SwipeRefreshLayout over a
 * NestedScrollView that wraps a LinearLayout of caller-supplied top views, a RecyclerView, and an
 * empty-state view. A swipe or autoRefresh reaches LoadDataListener.onLoadData through
 * refreshListener, and the caller ends the spinner with stopRefresh. For paging, reaching the
 * bottom of the NestedScrollView sends an idle scroll-state event to the listener given to
 * setScrollListener. That listener therefore sees the end of the whole page rather than of the
 * RecyclerView alone.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralreno.ecar.R;

/**
 * 使用RecyclerView的主页面
 *
 */
public class XTRecycView2 extends FrameLayout {

    private RecyclerView recyclerView;

    /**
     * 包裹全部的整个页面
     */
    private NestedScrollView scrollView;

    /**
     * 完整的页面
     */
    private View contentView;

    private LinearLayout topFrame;

    private Context context;

    RecyclerView.OnScrollListener scrollListener;

    private TextView emptyTextView;//空页面文字描述

    private ImageView emptyImageView;//空页面imageView

    private SwipeRefreshLayout refreshLayout;

    private View emptyView;//空页面

    private LoadDataListener loadDataListener;

    public XTRecycView2(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the root's XML layout params are dropped and addView later
        // gives it FrameLayout's default match-parent params.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_xtrecycview2, null);
        recyclerView = contentView.findViewById(R.id.recyclerview);
        scrollView = contentView.findViewById(R.id.scroll_view);
        topFrame = contentView.findViewById(R.id.topframe);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The spinner's resting position is 64dp converted to pixels; a density of 3.0 gives 192.
        refreshLayout.setProgressViewEndTarget(true, (int) (64 * dm.density));
        emptyTextView = (TextView) contentView.findViewById(R.id.tv_list_empty);
        emptyImageView = (ImageView) contentView.findViewById(R.id.iv_list_empty);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(context));
        // refreshListener is a field initializer. Those run after super() and before the
        // constructor body calls initView, so the field is already non-null here.
        refreshLayout.setOnRefreshListener(refreshListener);
        addView(contentView);
        emptyView = contentView.findViewById(R.id.empty);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Needs exact equality with the maximum scroll offset: a 2400-pixel child in a
                // 1600-pixel viewport reaches the bottom only at scrollY 800.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    //滚动到底部,通过 recyclerView 来触发加载页的回调
                    recyclerView.stopScroll();
                    if (scrollListener != null) {
                        // 0 is RecyclerView.SCROLL_STATE_IDLE. The inner RecyclerView is passed
                        // along, so the listener can inspect it as if that view had just stopped
                        // scrolling.
                        XTRecycView2.this.scrollListener.onScrollStateChanged(XTRecycView2.this.recyclerView, 0);
                    }
                }
            }
        });
    }

    public void addTopViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            // Views are appended to topFrame in argument order, after any added earlier.
            topFrame.addView(views[i]);
        }
    }

    public void setScrollListener(RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    //是否使能刷新
    public void enableRefresh() {
        refreshLayout.setEnabled(true);
    }

    public void disableRefresh() {
        refreshLayout.setEnabled(false);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public NestedScrollView getScrollView() {
        return scrollView;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any exception while restoring saved state is swallowed, leaving the views as initView
        // built them.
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

    public void hideEmptyView() {
        if (null != emptyView) {
            emptyView.setVisibility(View.GONE);
        }

        // Dropping the reference makes the hide permanent: later setEmptyViewVisible calls find
        // null and do nothing.
        emptyView = null;
    }

    /**
     * 调用刷新请求
     */
    public void autoRefresh() {
        // Posted so it runs on the UI thread after pending work. The listener is called directly
        // because setRefreshing(true) only shows the spinner and does not notify
        // OnRefreshListener.
        post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });
    }

    public void setEmptyViewVisible(boolean flag) {
        if (null != emptyView) {
            emptyView.setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    public interface LoadDataListener {
        /**
         * 加载页
         */
        void onLoadData();
    }

    public XTRecycView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public XTRecycView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public XTRecycView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        /**
         * Called when a swipe gesture triggers a refresh.
         */
        @Override
        public void onRefresh() {
            // Without a LoadDataListener a refresh only spins until stopRefresh is called.
            if (loadDataListener != null) {
                loadDataListener.onLoadData();
            }
        }
    };
}
