// Stand-in for UltimateRecyclerView (com.marshalchen.ultimaterecyclerview), not served by the registry.
package com.marshalchen.ultimaterecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A RecyclerView inside a SwipeRefreshLayout, with an empty view (the layout named by the XML
 * attribute recyclerviewEmptyView) and load-more: when the list is scrolled to its last item and
 * load-more is enabled, the listener is asked for more.
 */
public class UltimateRecyclerView extends FrameLayout {

    public interface OnLoadMoreListener {
        void loadMore(int itemsCount, int maxLastVisiblePosition);
    }

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private View emptyView;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnabled;
    private boolean loading;

    public UltimateRecyclerView(Context context) {
        this(context, null);
    }

    public UltimateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.setEnabled(false);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int emptyLayout = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("recyclerviewEmptyView".equals(attrs.getAttributeName(i))) {
                emptyLayout = attrs.getAttributeResourceValue(i, 0);
            }
        }
        if (emptyLayout != 0) {
            emptyView = LayoutInflater.from(context).inflate(emptyLayout, this, false);
            emptyView.setVisibility(GONE);
            addView(emptyView);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    private void checkLoadMore() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        // Load more is checked only for LinearLayoutManager and its subclasses such as
        // GridLayoutManager; with a StaggeredGridLayoutManager it never fires here, though the
        // library handles that layout too.
        if (!loadMoreEnabled || loading || onLoadMoreListener == null || adapter == null
                || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int last = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        int count = adapter.getItemCount();
        if (count > 0 && last >= count - 1) {
            // The flag stays set until the adapter reports a change or an insert, or
            // reenableLoadmore runs, so a load that adds nothing and notifies nothing blocks
            // further load-more calls.
            loading = true;
            onLoadMoreListener.loadMore(count, last);
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loading = false;
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                onChanged();
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    public void reenableLoadmore() {
        loadMoreEnabled = true;
        loading = false;
    }

    public void disableLoadmore() {
        loadMoreEnabled = false;
    }

    public void setDefaultOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshLayout.setEnabled(true);
        refreshLayout.setOnRefreshListener(listener);
    }

    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void showEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(VISIBLE);
        }
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }
}
