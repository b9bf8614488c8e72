/*
 * Gives sticky-header code the adapter position of the first visible item, read from a
 * LinearLayoutManager. Any other layout manager, or none, throws IllegalStateException. An empty
 * list yields RecyclerView.NO_POSITION.
 */
package app.sticky;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearStickyPositionProvider implements StickyPositionProvider {

    @Override
    public int getFirstVisiblePosition(RecyclerView recyclerView) {

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (!(layoutManager instanceof LinearLayoutManager)) {
            throw new IllegalStateException(
                    "StickyListHeadersDecoration can only be used with a LinearLayoutManager.");
        }

        return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
    }
}
