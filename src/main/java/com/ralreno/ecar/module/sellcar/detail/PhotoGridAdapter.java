/*
 * Feeds a grid of photos given as image addresses, one cell per address, loading each through
 * GlideUtils into a recycled cell whose view holder is stored as the cell's tag. A camera-icon
 * branch handles a position equal to the list size. The play icon stays hidden in both branches.
 */
package com.ralreno.ecar.module.sellcar.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.talririx.library.common.base.GlideUtils;

import com.ralreno.ecar.R;

import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;

    public PhotoGridAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return null and 0 for every position, so callers have to read the
        // list they passed in rather than ask the adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder = null;
        // A cell is inflated and its holder attached as the tag only when no recycled view is
        // passed. A recycled cell reuses its holder, so the findViewById lookups run once per
        // cell.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_single_imageview, null);
            holder = new PhotoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        if (items.size() == position) {
            holder.delete.setVisibility(View.GONE);
            GlideUtils.getRetriever(context).load(R.drawable.ic_camera1).dontAnimate().into(holder.image);
            holder.playIcon.setVisibility(View.GONE);
        } else {
            GlideUtils.getRetriever(context).load(items.get(position)).placeholder(R.drawable.default_img).centerCrop().dontAnimate().into(holder.image);
            holder.delete.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.GONE);
        }
        // These run after either branch, so every cell ends with its image shown and its delete
        // view hidden, whatever the branch set.
        holder.image.setVisibility(View.VISIBLE);
        holder.delete.setVisibility(View.GONE);
        return convertView;
    }

    class PhotoViewHolder {
        private ImageView image;
        private View delete;
        private AppCompatImageView playIcon;

        PhotoViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.pic);
            delete = view.findViewById(R.id.del);
            playIcon = (AppCompatImageView) view.findViewById(R.id.id_iv_play);
        }
    }
}
