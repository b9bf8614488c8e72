/*
 * Base grid adapter for the home list. Subclasses supply six layouts and holder factories, and the
 * adapter maps each item's type to one of them; type 7 and any unknown type become a blank spacer
 * row. When attached to a RecyclerView with a GridLayoutManager, it installs a span lookup that
 * sizes rows by type, using spanSize to split a row among type 2 items. setItems swaps the whole
 * list and redraws, and binding with payloads falls through to the subclass's plain bind.
 */
package com.ralreno.ecar.module.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.ecar.R;

import java.util.List;

import recycler.BaseViewHolder;
import recycler.ListItem;

public abstract class BaseHomeAdapter<VH extends BaseViewHolder, T extends ListItem> extends RecyclerView.Adapter<VH> {

    /**
     * Same value as the column count HomeFragment gives its GridLayoutManager.
     */
    public static final int SPAN_COUNT = 10;

    /**
     * How many type 2 items share one row. It is read on every span lookup, so a change takes
     * effect on the next layout pass; zero or below is reset to 1 there.
     */
    private int spanSize = 1;
    protected Context context;
    protected List<T> items;
    private RecyclerView recyclerView;

    public BaseHomeAdapter(Context context, List<T> items){
        this.context = context;
        this.items = items;
    }

    public void setSpanSize(int spanSize) {
        this.spanSize = spanSize;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if(position >= items.size()){
            // placeholder type for positions past the data
            return 7;
        }
        T item = items.get(position);
        return item.getItemType();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        this.recyclerView = recyclerView;

        // The span lookup is only installed for a grid; any other layout manager is left as is,
        // and the layout manager has to be set before the adapter is attached for this check to
        // see it.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if(lm instanceof GridLayoutManager){
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if(spanSize <=0){
                        spanSize = 1; // guard against non-positive span size
                    }
                    // Type 2 shares a row among spanSize items: with 10 spans and spanSize 5 each
                    // takes 10/5 = 2 spans, while with spanSize 3 integer division gives 3 spans
                    // each and leaves 1 span over. Type 4 takes half a row (5 of 10), and every
                    // other type, including the type 7 spacer, takes the full row.
                    if(type == 2){
                        return gridLayoutManager.getSpanCount() / spanSize;
                    }else if(type == 4){
                        return gridLayoutManager.getSpanCount()/2;
                    }else {
                        return gridLayoutManager.getSpanCount()/1;
                    }
                }
            });
        }
    }

    @Override
    @NonNull
    public VH onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        VH sellCarHolder;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view;
        // Types 1 to 6 map one-to-one onto the subclass's layoutTypeN and createTypeNHolder pairs.
        // The row view is inflated with attachToRoot false because RecyclerView attaches it
        // itself.
        switch (viewType) {
            case 1:
                view = layoutInflater.inflate(layoutType1(), viewGroup, false);
                sellCarHolder = createType1Holder(view);
                break;
            case 2:
                view = layoutInflater.inflate(layoutType2(), viewGroup, false);
                sellCarHolder = createType2Holder(view);
                break;
            case 3:
                view = layoutInflater.inflate(layoutType3(), viewGroup, false);
                sellCarHolder = createType3Holder(view);
                break;
            case 4:
                view = layoutInflater.inflate(layoutType4(), viewGroup, false);
                sellCarHolder = createType4Holder(view);
                break;
            case 5:
                view = layoutInflater.inflate(layoutType5(), viewGroup, false);
                sellCarHolder = createType5Holder(view);
                break;
            case 6:
                view = layoutInflater.inflate(layoutType6(), viewGroup, false);
                sellCarHolder = createType6Holder(view);
                break;

            case 7:
            // Type 7 and any unmapped type share the spacer layout. PlaceholderHolder is cast to
            // VH, so a subclass's bind code receives this holder at spacer positions.
            default:
                view = layoutInflater.inflate(R.layout.list_divider_space, viewGroup, false);
                sellCarHolder = (VH) new PlaceholderHolder(view);
                break;
        }
        return sellCarHolder;
    }

    /**
     * Replaces the list reference and redraws everything without diffing, so item animations get
     * no per-item hints.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Payloads are ignored, so a partial update rebinds the whole row through the subclass's
     * two-argument onBindViewHolder.
     */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        onBindViewHolder(holder, position);
    }

    /**
     * Each layoutTypeN supplies the row layout for view type N and is paired with
     * createTypeNHolder, which wraps that inflated view.
     */
    @LayoutRes
    protected abstract int layoutType1();

    protected abstract VH createType1Holder(View inflate);

    @LayoutRes
    protected abstract int layoutType2();

    protected abstract VH createType2Holder(View inflate);

    @LayoutRes
    protected abstract int layoutType3();

    protected abstract VH createType3Holder(View inflate);

    @LayoutRes
    protected abstract int layoutType4();

    protected abstract VH createType4Holder(View inflate);

    @LayoutRes
    protected abstract int layoutType5();

    protected abstract VH createType5Holder(View inflate);

    @LayoutRes
    protected abstract int layoutType6();

    protected abstract VH createType6Holder(View inflate);
}
