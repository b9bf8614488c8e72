/*
 * Gives subclasses a RecyclerView adapter whose rows are TextViews built in code, 48dp tall with
 * 15dp side padding and text from textOf. A subclass supplies textOf and a typed setter that calls
 * setListener. The listener gets the tapped view and the holder's current adapter position.
 * setData calls onEmpty when the new list is null or empty.
 */
package adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.tool.tool.DensityUtils;

import java.util.List;

/**
 * A list of items shown one text row each; a tap on a row tells the listener its position, and a
 * list set empty tells it onEmpty. Base of the area and job/education pickers' adapters.
 */
public abstract class TextItemAdapter<T> extends RecyclerView.Adapter<TextItemAdapter.Holder> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);

        void onEmpty();
    }

    protected final Context context;
    /**
     * Kept by reference and may be null; getItemCount treats null as zero, and getItem expects a
     * non-null list and a position below getItemCount.
     */
    private List<T> data;
    private ItemClickListener listener;

    protected TextItemAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    /** The text of an item's row. */
    protected abstract String textOf(T item);

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
        // Runs after notifyDataSetChanged, so the listener sees the already-emptied adapter; only
        // setData triggers onEmpty, the constructor never does.
        if (listener != null && getItemCount() == 0) {
            listener.onEmpty();
        }
    }

    public List<T> getData() {
        return data;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    protected void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        int padding = DensityUtils.dp2px(context, 15F);
        row.setPadding(padding, 0, padding, 0);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The row has no layout file, so RecyclerView.LayoutParams are set by hand; dp2px turns
        // 48dp and 15dp into pixels for the screen's density.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(context, 48F)));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        ((TextView) holder.itemView).setText(textOf(getItem(position)));
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read at tap time, not bind time, so a row shifted by inserts or
                // removals reports where it is now; during a pending layout it can be
                // RecyclerView.NO_POSITION (-1).
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
