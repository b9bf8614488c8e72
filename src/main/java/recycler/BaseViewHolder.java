package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder that remembers the ListItem it was last bound to, for the adapter's typed bind methods.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public ListItem item;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(ListItem item) {
        this.item = item;
    }
}
