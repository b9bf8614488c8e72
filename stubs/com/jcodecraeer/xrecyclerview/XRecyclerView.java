// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview), which no served registry has: only
// the members this project calls.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView with header views, a load-more footer and an empty view. When scrolling stops near
 * the end (within limitNumberToCallLoadMore items) the listener's onLoadMore runs once, until
 * loadMoreComplete or setNoMore. This stand-in has no pull-to-refresh header of its own: the
 * project refreshes through an enclosing SwipeRefreshLayout.
 */
public class XRecyclerView extends RecyclerView {

    /**
     * A RecyclerView that wraps the caller's adapter in WrapAdapter, which lays out the header
     * views, then the caller's rows, then one LoadingMoreFooter, and shifts every change the
     * caller's adapter reports by the header count; the loadingData and noMore flags gate
     * onScrollStateChanged so onLoadMore fires once per load. onRefresh is declared but never
     * called in this stub, whereas the library calls it when its own pull header is released.
     */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_FOOTER = 10000;
    private static final int TYPE_HEADER_BASE = 10001;

    private final List<View> headerViews = new ArrayList<>();
    private final LoadingMoreFooter footView;
    private WrapAdapter wrapAdapter;
    private LoadingListener loadingListener;
    private View emptyView;
    private boolean loadingData;
    private boolean noMore;
    private int limitNumberToCallLoadMore = 1;

    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapAdapter.notifyDataSetChanged();
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            wrapAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapAdapter.notifyDataSetChanged();
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        footView = new LoadingMoreFooter(context);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public LoadingMoreFooter getDefaultFootView() {
        return footView;
    }

    /**
     * Kept for callers; the footer always shows the platform's small spinner.
     */
    public void setLoadingMoreProgressStyle(int style) {
    }

    /**
     * Kept for callers; there is no pull header here (see the class comment).
     */
    public void setPullRefreshEnabled(boolean enabled) {
    }

    public void setLimitNumberToCallLoadMore(int limit) {
        limitNumberToCallLoadMore = limit;
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * Only clears the no-more state here; the library also collapses its pull header.
     */
    public void refreshComplete() {
        setNoMore(false);
    }

    public void loadMoreComplete() {
        loadingData = false;
        footView.setState(LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
        footView.setState(noMore ? LoadingMoreFooter.STATE_NOMORE : LoadingMoreFooter.STATE_COMPLETE);
    }

    public void setEmptyView(View view) {
        emptyView = view;
        updateEmptyView();
    }

    public View getEmptyView() {
        return emptyView;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        updateEmptyView();
    }

    /**
     * The caller's adapter, not the wrapper that adds the headers and footer.
     */
    @Override
    public Adapter getAdapter() {
        return wrapAdapter == null ? null : wrapAdapter.adapter;
    }

    private void updateEmptyView() {
        if (emptyView == null || wrapAdapter == null) {
            return;
        }
        boolean empty = wrapAdapter.adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || loadingData || noMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        // The layout manager counts the caller's adapter (getAdapter); positions also hold the
        // headers and the footer. All rows laid out (a list inside a NestedScrollView) still loads.
        int itemCount = layoutManager.getItemCount() + headerViews.size() + 1;
        if (layoutManager.getChildCount() > 0 && lastVisible >= itemCount - limitNumberToCallLoadMore
                && itemCount >= layoutManager.getChildCount()) {
            loadingData = true;
            footView.setState(LoadingMoreFooter.STATE_LOADING);
            loadingListener.onLoadMore();
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Headers first, then the caller's items, then the footer.
     */
    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        private boolean isHeader(int position) {
            return position < headerViews.size();
        }

        private boolean isFooter(int position) {
            return position == getItemCount() - 1;
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + adapter.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return TYPE_HEADER_BASE + position;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - headerViews.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(footView);
            }
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
                return new SimpleViewHolder(headerViews.get(viewType - TYPE_HEADER_BASE));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (!isHeader(position) && !isFooter(position)) {
                adapter.onBindViewHolder(holder, position - headerViews.size());
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!isHeader(position) && !isFooter(position)) {
                adapter.onBindViewHolder(holder, position - headerViews.size(), payloads);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                // Headers and the footer take a whole row.
                GridLayoutManager grid = (GridLayoutManager) manager;
                GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isHeader(position) || isFooter(position) ? grid.getSpanCount()
                                : inner.getSpanSize(position - headerViews.size());
                    }
                });
            }
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof SimpleViewHolder)) {
                adapter.onViewRecycled(holder);
            }
        }
    }
}
