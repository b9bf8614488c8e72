/*
 * Abstracts how the first visible position is read from a RecyclerView.
 */
package app.sticky;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyPositionProvider {
    public int getFirstVisiblePosition(RecyclerView recyclerView);
}
