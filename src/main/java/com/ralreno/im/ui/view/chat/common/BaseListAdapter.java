/*
 * Base RecyclerView adapter over a list of items; binding hands the item at each position to the
 * subclass's bindItem.
 */
package com.ralreno.im.ui.view.chat.common;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bridevo.logger.Logger2;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<K extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<K> {

    protected List<T> items = new ArrayList<>();

    /**
     * Stores the given list itself, so later changes to that list change the adapter's data.
     */
    public void setItems( List<T> items) {
        this.items = items;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        Logger2.log("tag", "getItemCount = " + items.size());
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull K k, int i) {
        bindItem(k, items.get(i), i);
    }

    protected abstract void bindItem(K k, T item, int position);

    /**
     * Does not notify the adapter, so the caller must notify after adding items.
     */
    public void addItem(T item) {
        items.add(item);
    }

    public void setItem(int pos, T item) {
        items.set(pos, item);
        notifyItemChanged(pos);
    }
}
