/*
 * Adapts a two-level AreaInfoV2 tree to SectionedRecyclerViewAdapter. The section count is the
 * number of top areas, and each section's item count is its child count, or zero when the children
 * are null. Headers and items share AreaViewHolder, which shows the area's name and selection
 * state. Selection is stored in the AreaInfoV2 objects themselves. selectAll, deselectAll and
 * isAllSelected walk both levels. The adapter redraws only after setAreas or a bulk change, not
 * after a single tap.
 */
package app.area;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.select.AreaInfoV2;
import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One section per top area: the top area is the section header and its child areas are the grid
 * items. A tap reports the tapped area with the top-area list; the listener toggles the selection.
 */
public class AreaSelectAdapter extends SectionedRecyclerViewAdapter<AreaSelectAdapter.AreaViewHolder, AreaSelectAdapter.AreaViewHolder, RecyclerView.ViewHolder> {

    public interface OnAreaSelectListener {
        void onAreaSelected(AreaInfoV2 areaInfoV2, List<AreaInfoV2> brotherInfos);
    }

    private final Activity activity;
    /**
     * Never null, because the constructor and setAreas turn null into an empty list; held by
     * reference, so selection flags the listener sets change these same objects.
     */
    private List<AreaInfoV2> areas;
    private OnAreaSelectListener listener;

    public AreaSelectAdapter(Activity activity, List<AreaInfoV2> areas) {
        this.activity = activity;
        this.areas = areas == null ? new ArrayList<>() : areas;
    }

    /**
     * Returns the live list, so callers read the current selection flags.
     */
    public List<AreaInfoV2> getAreas() {
        return areas;
    }

    public void setAreas(List<AreaInfoV2> areas) {
        this.areas = areas == null ? new ArrayList<>() : areas;
        notifyDataSetChanged();
    }

    public void setOnAreaSelectListener(OnAreaSelectListener listener) {
        this.listener = listener;
    }

    /**
     * True when every top area and every child area is selected; false for an empty list.
     */
    public boolean isAllSelected() {
        // An empty tree counts as not all selected, rather than letting the empty loop fall
        // through to true.
        if (areas.isEmpty()) {
            return false;
        }
        for (AreaInfoV2 area : areas) {
            if (!area.isSelected()) {
                return false;
            }
            // Null children are skipped, e.g. a selected top area with null children counts as
            // fully selected.
            if (area.getChildAreas() != null) {
                for (AreaInfoV2 child : area.getChildAreas()) {
                    if (!child.isSelected()) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    public void selectAll() {
        setAllSelected(true);
    }

    public void deselectAll() {
        setAllSelected(false);
    }

    /**
     * Sets both levels first, then one notifyDataSetChanged redraws every header and item.
     */
    private void setAllSelected(boolean selected) {
        for (AreaInfoV2 area : areas) {
            area.setSelected(selected);
            if (area.getChildAreas() != null) {
                for (AreaInfoV2 child : area.getChildAreas()) {
                    child.setSelected(selected);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected int getSectionCount() {
        return areas.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // A null child list gives an empty section that shows only its header.
        List<AreaInfoV2> children = areas.get(section).getChildAreas();
        return children == null ? 0 : children.size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // No section has a footer; the footer create and bind methods below exist only because the
        // base class declares them.
        return false;
    }

    @Override
    protected AreaViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        return new AreaViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_select_area_header, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected AreaViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new AreaViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_select_area2, parent, false));
    }

    @Override
    protected void onBindSectionHeaderViewHolder(AreaViewHolder holder, int section) {
        holder.bind(areas.get(section));
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
    }

    @Override
    protected void onBindItemViewHolder(AreaViewHolder holder, int section, int position) {
        // getChildAreas is non-null here, because a null list gave the section zero items.
        holder.bind(areas.get(section).getChildAreas().get(position));
    }

    /**
     * Inner, not static, so bind can reach the adapter's listener and areas.
     */
    class AreaViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;

        AreaViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_item_select_area);
        }

        void bind(final AreaInfoV2 area) {
            nameView.setText(area.getAreaName());
            // The selected state lets the layout's state-based styling mark chosen areas.
            nameView.setSelected(area.isSelected());
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // The whole top-level list is passed for headers and child items alike; the
                    // adapter does not redraw after a tap.
                    listener.onAreaSelected(area, areas);
                }
            });
        }
    }
}
