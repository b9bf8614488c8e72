package adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.ecar.view.SwipeItemLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter base for lists whose rows open a swipe menu. Subclasses add a row's SwipeItemLayout
 * when it opens and remove it when it closes; openedItems and openedSwipeLayouts are the same
 * list. The close methods snap every open row shut and forget them.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final List<SwipeItemLayout> openedItems = new ArrayList<>();
    protected final List<SwipeItemLayout> openedSwipeLayouts = openedItems;

    public void closeOpenedItems() {
        for (SwipeItemLayout layout : new ArrayList<>(openedItems)) {
            layout.close();
        }
        openedItems.clear();
    }

    public void closeOpenedSwipeLayouts() {
        closeOpenedItems();
    }

    public void closeOtherItems() {
        closeOpenedItems();
    }

    public void closeAllItems() {
        closeOpenedItems();
    }

    public void closeSwipeItems() {
        closeOpenedItems();
    }

    public void closeSwipeMenu() {
        closeOpenedItems();
    }

    public void closeSwipe() {
        closeOpenedItems();
    }
}
