/*
 * Adds spacing around each RecyclerView item: the full space on the left and right, half of it
 * below every item, and half above the first item only.
 */
package com.ralreno.ecar.module.findcar.detail;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacingItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        // With space 20, each item gets 10 below it, so neighbouring rows sit 10 apart.
        outRect.bottom = space/2;

        // Only the first item gets a top margin
        if(parent.getChildPosition(view) == 0) {
            outRect.top = space / 2;
        }
    }
}
