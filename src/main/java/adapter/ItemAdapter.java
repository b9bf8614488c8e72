/*
 * Abstract base for one group of list items: subclasses create and bind view holders of type T and
 * report their count, while the final methods forward each insert, remove, change or move request
 * to the shared j_2, passing this instance along with the position or range.
 */
package adapter;

import android.view.ViewGroup;

import com.marshalchen.ultimaterecyclerview.j_2;
import com.marshalchen.ultimaterecyclerview.l_2;

public abstract class ItemAdapter<T extends l_2> {
    private j_2 adapter;

    public ItemAdapter(j_2 adapter) {
        this.adapter = adapter;
    }

    public abstract T createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(T holder, int position);

    public final void insertItem(int position) {
        adapter.b(this, position);
    }

    /**
     * Covers every current item as one range starting at 0; with a count of zero the range length
     * is zero.
     */
    public final void insertAll() {
        insertRange(0, getItemCount());
    }

    public final void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    public final void moveRange(int start, int end) {
        adapter.d(this, start, end);
    }

    public final void changeRange(int i, int length) {
        adapter.a(this, i, length);
    }

    public final void insertRange(int i, int length) {
        adapter.b(this, i, length);
    }

    public final void removeRange(int i, int length) {
        adapter.c(this, i, length);
    }

    public final void removeItem(int position) {
        adapter.c(this, position);
    }

    public final void changeItem(int position) {
        adapter.d(this, position);
    }

    public abstract int getItemCount();

}
