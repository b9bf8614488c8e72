/*
 * Wraps an XRecyclerView in a SwipeRefreshLayout and routes two kinds of loading to one
 * LoadDataListener. A swipe or autoRefresh calls onRefresh through refreshListener, and the
 * XRecyclerView's load-more calls onLoadMore through mLoadingListener. The XRecyclerView's own
 * pull refresh starts disabled; once switched on by enablePullRefresh, it reaches
 * mLoadingListener.onRefresh, which does nothing. The caller closes each cycle with stopRefresh,
 * finishLoadMore or setNoMore, and the footer text is restyled once at construction.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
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

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralreno.ecar.R;

/**
 * 使用RecyclerView的主页面
 *
 */
public class XTRecycViewWithStickyHeader extends FrameLayout {

    private XRecyclerView recyclerView;

    private Context context;

    private TextView emptyTextView;

    private ImageView emptyImageView;

    private SwipeRefreshLayout refreshLayout;

    private LoadDataListener loadDataListener;


    public XTRecycViewWithStickyHeader(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_xtrecycview_wsh, null);
        recyclerView = contentView.findViewById(R.id.recyclerview);
        refreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        refreshLayout.setProgressViewEndTarget(true, (int) (64 * dm.density));
        emptyTextView = (TextView) contentView.findViewById(R.id.tv_list_empty);
        emptyImageView = (ImageView) contentView.findViewById(R.id.iv_list_empty);
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(context));
        // Matches the false default of pullRefreshEnabled, which stopRefresh reads.
        recyclerView.setPullRefreshEnabled(false);//默认先禁用
        recyclerView.setLoadingListener(mLoadingListener);
        refreshLayout.setOnRefreshListener(refreshListener);
        addView(contentView);
        initLoadingFooter();
        // The layout's empty view is handed to XRecyclerView, and setEmptyViewVisible later reads
        // it back through getEmptyView.
        setEmptyView(contentView.findViewById(R.id.empty));
    }

    private void initLoadingFooter() {
        recyclerView.setLoadingMoreProgressStyle(0);
        // Sets an empty no-more hint, which setLoadingHints can replace later.
        setLoadingHints("正在加载数据", "");
        LinearLayout  mFootView = recyclerView.getDefaultFootView();
        // Only a LoadingMoreFooter footer is restyled. Each of its TextView children gets
        // wrap-content params, a left margin from the textandiconmargin dimension, and 45 raw
        // pixels above and below that are not scaled by density.
        if (mFootView instanceof LoadingMoreFooter) {
            for (int i = 0; i < mFootView.getChildCount(); i++) {
                if (mFootView.getChildAt(i) instanceof TextView) {
                    TextView textView = (TextView) mFootView.getChildAt(i);
                    LinearLayout.LayoutParams linearParams =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    linearParams.setMargins((int)getResources().getDimension(R.dimen.textandiconmargin), 45, 0, 45);
                    textView.setLayoutParams(linearParams);
                    textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
                }
            }
        }
    }

    public void finishLoadMore() {
        recyclerView.loadMoreComplete();
    }


    public void setNoMore(boolean flag) {
        recyclerView.setNoMore(flag);
    }

    public void stopRefresh() {
        // Also goes to recyclerView when its pull refresh is on, so this flag must mirror every
        // setPullRefreshEnabled call. refreshLayout, which autoRefresh drives, always stops.
        if (pullRefreshEnabled) {
            recyclerView.refreshComplete();
        }
        refreshLayout.setRefreshing(false);
    }

    /**
     * Starts false to agree with initView's setPullRefreshEnabled(false); only enablePullRefresh
     * and disablePullRefresh change it.
     */
    boolean pullRefreshEnabled = false;

    //是否要下拉刷新
    public void enablePullRefresh() {
        pullRefreshEnabled = true;
        recyclerView.setPullRefreshEnabled(true);
    }

    /**
     * Also turns off the SwipeRefreshLayout gesture, and no method here turns it back on.
     * autoRefresh still works because it calls the listener directly.
     */
    public void disablePullRefresh() {
        pullRefreshEnabled = false;
        recyclerView.setPullRefreshEnabled(false);
        //所有刷新都不要了
        refreshLayout.setEnabled(false);
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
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

    public void setEmptyView(View view) {
        recyclerView.setEmptyView(view);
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
        post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                refreshListener.onRefresh();
            }
        });
    }

    public void setEmptyViewVisible(boolean flag) {
        // Reads whatever empty view XRecyclerView currently holds, so a view passed to
        // setEmptyView is the one toggled.
        if (null != recyclerView.getEmptyView()) {
            recyclerView.getEmptyView().setVisibility(flag ? View.VISIBLE : View.GONE);
        }
    }

    public void addHeaderViews(View ... views) {
        for (int i = 0; i < views.length; i++) {
            // Headers are added to the XRecyclerView in argument order.
            recyclerView.addHeaderView(views[i]);
        }
    }

    public XTRecycViewWithStickyHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public void setLoadingHints(String loading, String noMoreData) {
        // Both hints go to the default footer; calling this after construction replaces the ones
        // initLoadingFooter set.
        recyclerView.getDefaultFootView().setLoadingHint(loading);
        recyclerView.getDefaultFootView().setNoMoreHint(noMoreData);
    }


    public void addScrollListener(RecyclerView.OnScrollListener scrollListener) {
        // Adds rather than replaces, so several listeners can observe the same scrolling.
        recyclerView.addOnScrollListener(scrollListener);
    }

    public XTRecycViewWithStickyHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    public XTRecycViewWithStickyHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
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
            if (loadDataListener != null) {
                loadDataListener.onRefresh();
            }
        }
    };


    /**
     * onRefresh is left empty, so the XRecyclerView's own pull refresh never reaches
     * loadDataListener. Only onLoadMore is forwarded, and only when a listener is set.
     */
    XRecyclerView.LoadingListener mLoadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
            if (loadDataListener != null) {
                loadDataListener.onLoadMore();
            }
        }
    };
}
