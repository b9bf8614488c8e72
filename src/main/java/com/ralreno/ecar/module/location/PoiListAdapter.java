/*
 * Adapter showing PoiItem rows with a name and an address line. It has two modes. In normal mode
 * the row at selectedPosition shows a check box. In pick mode no check box is ever shown. Each row
 * stores its position as the view tag, and a row tap passes that position to the registered
 * listener.
 */
package com.ralreno.ecar.module.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.tool.tool.StringUtils;

import com.amap.api.services.core.PoiItem;
import com.ralreno.ecar.R;

import java.util.ArrayList;
import java.util.List;

public class PoiListAdapter extends RecyclerView.Adapter<PoiListAdapter.PoiViewHolder>
{
    public static int MODE_NORMAL = 1;
    public static int MODE_PICK = 2;

    private Context context;

    private List<PoiItem> items;

    private int mode = MODE_NORMAL;
    /**
     * Defaults to 0, so in normal mode the first row shows as checked until setSelectedPosition is
     * called.
     */
    private int selectedPosition = 0;

    private void setItems( List<PoiItem> poiItems )
    {
        // A null list becomes an empty one, so items is never null after construction or a
        // refresh.
        this.items = poiItems == null ? new ArrayList<>() : poiItems;
    }

    public void refreshItems( List<PoiItem> poiItems)
    {
        setItems(poiItems);
        // Redraws every row, since no finer change notification is sent.
        notifyDataSetChanged();
    }

    /**
     * Stores the index without refreshing rows, so the check box moves only when rows are next
     * bound or notified.
     */
    public void setSelectedPosition( int position)
    {
        this.selectedPosition = position;
    }

    @Override
    public int getItemCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_local_search, parent, false );
        return new PoiViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PoiViewHolder holder, int position)
    {
        // The bound position is kept in the tag for the click handler, so it changes whenever the
        // holder is rebound to another row.
        holder.itemView.setTag( position );

        // The add button is hidden on every row.
        holder.addButton.setVisibility(View.GONE);
        PoiItem item = items.get(position);
        holder.nameView.setText( item.getTitle() );
        String address = "";
        // The area name is prepended only when it is not empty. For example, area "A" and snippet
        // "B" give "AB", while an empty area gives "B".
        if (StringUtils.isNotEmpty( item.getAdName() ))
        {
            address = address.concat( item.getAdName() );
        }
        holder.addressView.setText( address.concat( item.getSnippet() ) );

        // 选择
        if (selectedPosition == position && this.mode != MODE_PICK)
        {
            holder.checkBox.setVisibility(View.VISIBLE);

        } else
        {
            holder.checkBox.setVisibility(View.GONE);
        }

    }

    /**
     * Uses the default normal mode.
     */
    public PoiListAdapter(Context context, List<PoiItem> items)
    {
        this.context = context;
        setItems( items );

    }

    public PoiListAdapter(Context context, List<PoiItem> items, int mode )
    {
        this.context = context;
        setItems( items );
        this.mode = mode;
    }

    public class PoiViewHolder extends RecyclerView.ViewHolder
    {
        public TextView nameView;
        public TextView addressView;
        public CheckBox checkBox;
        public ImageView addButton;
        public PoiViewHolder(View itemView )
        {
            super(itemView);

            addButton = (ImageView) itemView.findViewById(R.id.add);
            nameView = (TextView) itemView.findViewById(R.id.location_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox_all);
            addressView = (TextView) itemView.findViewById(R.id.location_des);

            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if ( PoiListAdapter.this.listener != null )
                    {
                        // The row's tag holds the position from its last bind. With no listener
                        // set, taps do nothing.
                        PoiListAdapter.this.listener.onItemClick( view, (Integer) view.getTag() );
                    }

                }
            });


        }
    }

    OnItemClickListener listener;

    public void setListener(OnItemClickListener listener)
    {
        this.listener = listener;
    }

    public interface OnItemClickListener
    {
        public void onItemClick( View view, int position );
    }
}
