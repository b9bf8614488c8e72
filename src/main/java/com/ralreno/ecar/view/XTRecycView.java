/*
 * A FrameLayout that inflates a layout with a swipe-refresh container, a scroll view, a top view
 * container, an XRecyclerView and an empty-state view, and wraps them in one API. A pull on the
 * swipe layout and a load-more at the list's end both go to one OnLoadDataListener. The caller
 * ends these with finishLoading or finishLoadMore. When the scroll view reaches its bottom, the
 * list's scrolling is stopped and an idle state is reported to the registered scroll listener.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jcodecraeer.xrecyclerview.LoadingMoreFooter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralreno.ecar.R;

public class XTRecycView extends FrameLayout {


    private ImageView mEmptyImage;
    private TextView mEmptyText;
    private NestedScrollView mScrollView;

    public interface OnLoadDataListener {
        void onRefresh();
        void onLoadMore();
    }

    private View mRootView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private XRecyclerView mRecyclerView;
    private LinearLayout mTopFrame;

    private Context mContext;
    private OnLoadDataListener mLoadDataListener;
    /**
     * Set only by enableLoadMore and disableLoadMore; finishLoading reads it to decide whether to
     * complete the list's own refresh too.
     */
    boolean mLoadMoreEnabled = false;
    /**
     * Set by setOnScrollListener and called only from the scroll view's bottom handler, always
     * with the idle state.
     */
    RecyclerView.OnScrollListener mOnScrollListener;

    /**
     * Each constructor calls initView after super returns. By then field initializers such as
     * mRefreshListener have run, so initView can register it.
     */
    public XTRecycView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public XTRecycView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public XTRecycView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public XTRecycView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the root's XML layout params are not applied. The root is
        // attached to this frame by addView below.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.layout_xtrecycview, null);
        mRecyclerView = mRootView.findViewById(R.id.recyclerview);
        mScrollView = mRootView.findViewById(R.id.scroll_view);
        mTopFrame = mRootView.findViewById(R.id.topframe);
        mSwipeRefreshLayout = mRootView.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        DisplayMetrics metric = getResources().getDisplayMetrics();
        // The spinner stops 64dp down when pulled, e.g. 176px at density 2.75.
        mSwipeRefreshLayout.setProgressViewEndTarget(true, (int) (64 * metric.density));

        mEmptyText = (TextView) mRootView.findViewById(R.id.tv_list_empty);
        mEmptyImage = (ImageView) mRootView.findViewById(R.id.iv_list_empty);


        mRecyclerView.setLayoutManager(new CustomLinearLayoutManager(mContext));
        // The list's own pull refresh stays off until enableLoadMore; the swipe layout's listener
        // is what reaches onRefresh.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLimitNumberToCallLoadMore(3);
        // onRefresh() does nothing here; onLoadMore() forwards to onLoadMore only when a listener is set.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                if (mLoadDataListener != null) {
                    mLoadDataListener.onLoadMore();
                }
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(mRefreshListener);

        addView(mRootView);

        // Runs after addView, once the inflated footer and empty view exist.
        setupFooter();
        setEmptyView(mRootView.findViewById(R.id.empty));

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // 滚动到底部时停止列表滚动并通知监听
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // Scrolling equals content height minus viewport height only at the bottom:
                    // 2000px of content in an 800px viewport hits it at scrollY 1200. The 0 passed
                    // below is RecyclerView's idle scroll state.
                    mRecyclerView.stopScroll();
                    if (mOnScrollListener!=null){
                        mOnScrollListener.onScrollStateChanged(mRecyclerView, 0);
                    }
                }
            }
        });


    }

    private void setupFooter() {
        // Hints are set before the footer's text views are restyled. Their margins are 45 raw
        // pixels above and below, with the left margin taken from a dimension resource.
        mRecyclerView.setLoadingMoreProgressStyle(0);
        setFooterHints("正在加载数据", "");
        LinearLayout defaultFootView = mRecyclerView.getDefaultFootView();

        // Only a LoadingMoreFooter is restyled: each TextView child gets new wrap-content params
        // and centered gravity.
        if (defaultFootView instanceof LoadingMoreFooter) {
            for (int i = 0; i < defaultFootView.getChildCount(); i++) {
                if (defaultFootView.getChildAt(i) instanceof TextView) {
                    TextView textView = (TextView) defaultFootView.getChildAt(i);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins((int) getResources().getDimension(R.dimen.textandiconmargin), 45, 0, 45);
                    textView.setLayoutParams(layoutParams);
                    textView.setGravity(Gravity.CENTER);
                }
            }
        }
    }


    /**
     * Once started by the user, the spinner runs until finishLoading is called.
     */
    SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            if (mLoadDataListener != null) {
                mLoadDataListener.onRefresh();
            }
        }
    };

    /**
     * Views are added to the top container in argument order. A view that already has a parent
     * makes addView throw.
     */
    public void addTopViews(View... views) {
        for (int i = 0; i < views.length; i++) {
            mTopFrame.addView(views[i]);
        }
    }


    /**
     * With load-more enabled, the list's own pull refresh is completed too.
     */
    public void finishLoading() {
        if (mLoadMoreEnabled) {
            mRecyclerView.refreshComplete();
        }
        // The swipe spinner is stopped in every case, whether the gesture or refresh started it.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Call once a load-more request is served so the footer leaves its loading state.
     */
    public void finishLoadMore() {
        mRecyclerView.loadMoreComplete();
    }

    public void setNoMore(boolean noMore) {
        mRecyclerView.setNoMore(noMore);
    }

    public void setFooterHints (String loadingHint, String noMoreHint) {
        mRecyclerView.getDefaultFootView().setLoadingHint(loadingHint);
        mRecyclerView.getDefaultFootView().setNoMoreHint(noMoreHint);
    }

    /**
     * Clears both hints, including the loading hint that setupFooter sets.
     */
    public void resetFooterHints() {
        setFooterHints("", "");
    }


    /**
     * Turns on the list's pull refresh but does not re-enable the swipe layout, so it stays
     * disabled after disableLoadMore.
     */
    public void enableLoadMore() {
        mLoadMoreEnabled = true;
        mRecyclerView.setPullRefreshEnabled(true);
    }

    public XRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public NestedScrollView getScrollView(){
        return mScrollView;
    }

    /**
     * Also disables the swipe layout, so neither pull gesture starts a refresh; refresh can still
     * show the spinner.
     */
    public void disableLoadMore() {
        mLoadMoreEnabled = false;
        mRecyclerView.setPullRefreshEnabled(false);
        mSwipeRefreshLayout.setEnabled(false);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setEmptyView(View view) {
        mRecyclerView.setEmptyView(view);
    }

    public void setEmptyState(@DrawableRes int drawable, String text) {
        mEmptyImage.setImageResource(drawable);
        mEmptyText.setText(text);
    }

    public void setEmptyText(String text) {
        mEmptyText.setText(text);
    }

    public void setEmptyImage(@DrawableRes int drawable) {
        mEmptyImage.setImageResource(drawable);
    }

    /**
     * Does nothing once hideEmptyView has cleared the list's empty view.
     */
    public void setEmptyViewVisible(boolean visible) {
        if (mRecyclerView.getEmptyView() != null) {
            mRecyclerView.getEmptyView().setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public void setLoadDataListener(OnLoadDataListener loadDataListener) {
        mLoadDataListener = loadDataListener;
    }

    public void setRecyclerViewBackColor(int color) {
        if (mRecyclerView != null) {
            mRecyclerView.setBackgroundColor(color);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {

        // Any exception thrown while restoring saved state is caught and dropped, and the view
        // keeps its current state.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
        }
    }

    /**
     * Each call adds another decoration with its own offsets, so repeated calls stack dividers.
     */
    public void addDivider() {
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
    }

    /**
     * Clearing the list's empty view also makes later setEmptyViewVisible calls do nothing.
     */
    public void hideEmptyView() {
        mRecyclerView.setEmptyView(null);
    }

    public void setOnScrollListener (RecyclerView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    public void refresh () {
        // Posted, so it runs after the current UI work, or once the view is attached. The spinner
        // is shown before the listener is called, so a listener that finishes at once stops it.
        this.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                mRefreshListener.onRefresh();
            }
        });
    }

}
