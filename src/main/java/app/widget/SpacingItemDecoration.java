/*
 * Adds RecyclerView item offsets: spacing sets the horizontal gaps and edgeSpacing the vertical
 * ones, chosen by the type of layout manager. Grid and staggered layouts share applySpacing, which
 * splits spacing across a row so each column gives up about the same width. Linear lists give
 * every item the full spacing on both sides. includeEdge decides whether the outer top and bottom
 * also get edgeSpacing.
 */
package app.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing = 0;
    private int edgeSpacing = 0;
    private boolean includeEdge = false;

    public SpacingItemDecoration(int space, int edgeSpacing, boolean includeEdge) {
        this.spacing = space;
        this.edgeSpacing = edgeSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int position = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // The column is derived from position alone, which matches the grid only while every
            // item spans one column.
            int column = position % spanCount;
            applySpacing(outRect, position, column, spanCount);
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            int spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            int column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            applySpacing(outRect, position, column, spanCount);
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            outRect.left = spacing;
            outRect.right = spacing;

            // With includeEdge, the first item gets a top edge and every item gets a bottom edge;
            // otherwise only items after the first get a top gap.
            if (includeEdge) {
                if (position == 0) {
                    outRect.top = edgeSpacing;
                }
                outRect.bottom = edgeSpacing;
            } else {
                if (position > 0) {
                    outRect.top = edgeSpacing;
                }
            }
        }
    }

    private void applySpacing(Rect outRect, int position, int column, int spanCount) {
        if (includeEdge) {
            // With spacing 30 and 3 columns, columns 0, 1 and 2 get left/right 30/10, 20/20 and
            // 10/30, so each inner gap is 10 + 20 = 30 and both outer edges are 30.
            outRect.left = spacing * (spanCount - column) / spanCount;
            outRect.right = spacing * (column + 1) / spanCount;

            if (position < spanCount) {
                // 顶部
                outRect.top = edgeSpacing;
            }
            // 底部
            outRect.bottom = edgeSpacing;
        } else {
            // With the same 30 and 3 columns: 0/20, 10/10, 20/0, which gives inner gaps of 30 and
            // no outer edge.
            outRect.left = spacing * column / spanCount;
            outRect.right = spacing * (spanCount - 1 - column) / spanCount;

            if (position >= spanCount) {
                outRect.top = edgeSpacing;
            }
        }
    }
}
