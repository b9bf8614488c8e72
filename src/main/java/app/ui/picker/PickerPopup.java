package app.ui.picker;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A filter's drop-down list under its filter button: one row per choice; a tap hands the choice
 * to the listener, which dismisses the popup itself. setData/show fill it and drop it down.
 */
public abstract class PickerPopup<T> extends PopupWindow {

    public interface OnPickListener<T> {
        void onPick(T item);
    }

    private final View anchorView;
    private final List<T> items = new ArrayList<>();
    private final RecyclerView list;

    protected PickerPopup(Activity activity, View anchorView, List<T> items, OnPickListener<T> listener) {
        super(anchorView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.anchorView = anchorView;
        list = new RecyclerView(activity);
        list.setBackgroundColor(Color.WHITE);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
                row.setPadding(pad, pad, pad, pad);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                T item = PickerPopup.this.items.get(position);
                ((TextView) holder.itemView).setText(label(item));
                holder.itemView.setOnClickListener(v -> listener.onPick(item));
            }

            @Override
            public int getItemCount() {
                return PickerPopup.this.items.size();
            }
        });
        setContentView(list);
        setFocusable(true);
        setOutsideTouchable(true);
        fill(items);
    }

    /** The row text of a choice. */
    protected abstract String label(T item);

    /** The choices shown: the given ones, to which a picker may add its own (e.g. "all"). */
    protected List<T> choices(List<T> given) {
        return given;
    }

    /** Replaces the choices (null = none) and drops the list down under the filter button. */
    public void setData(List<T> data) {
        fill(data);
        showAsDropDown(anchorView);
    }

    public void show(List<T> data) {
        setData(data);
    }

    /** The choices now shown. */
    public List<T> getItems() {
        return items;
    }

    private void fill(List<T> data) {
        items.clear();
        items.addAll(choices(data == null ? new ArrayList<>() : new ArrayList<>(data)));
        list.getAdapter().notifyDataSetChanged();
    }
}
