/*
 * Feeds a grid of picked media thumbnails that ends with an add cell. getCount sets how many cells
 * exist and getView draws each one: a position equal to the list size is the add cell, and any
 * lower position shows that list entry. Tapping an entry's delete view reports its position to the
 * OnItemClickListener, and the adapter itself never changes the list.
 */
package com.ralreno.ecar.module.sellcar.pub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import cn.talririx.library.common.base.GlideUtils;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralreno.ecar.R;

import java.io.File;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter{
	private OnItemClickListener itemClickListener;
	private Context context;
	/**
	 * The adapter keeps the caller's list itself rather than a copy, so changes the caller makes
	 * show up the next time the grid redraws.
	 */
	private List<LocalMedia> mediaList;
	private int mode;
	private int maxCount;
	/**
	 * Drawable for the add cell; a value of zero or less falls back to a default drawable in
	 * getView.
	 */
	private int addImageRes;
	public ImageGridAdapter(Context context, List<LocalMedia> mediaList,int addImageRes,int maxCount,int mode) {
		this.context = context;
		this.mediaList = mediaList;
		this.addImageRes=addImageRes;
		this.maxCount  =maxCount;
		this.mode      =mode;
	}

	public void setItemClickListener(OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		// A null or empty list gives one cell, which getView draws as the add cell. When the first
		// item is not an image, the single cell shows that item with its delete view, and there is
		// no add cell.
		int count  = 1;
		if (mediaList != null && mediaList.size() > 0) {
			if (mediaList.get(0).getMimeType()== PictureMimeType.ofImage()) {
				// With maxCount 9, 3 items give 4 cells (3 plus add), and 9 or more give 9 cells
				// with no add cell. This applies only when the first item's getMimeType() equals PictureMimeType.ofImage().
				// Otherwise the count stays 1.
				count = mediaList.size() >= maxCount ? maxCount : mediaList.size() + 1;
			} else {
				mediaList.get(0).getMimeType();
				PictureMimeType.ofVideo();
			}
		}
		return count;
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		// Reuses a recycled row through the ViewHolder stored in its tag, so the findViewById
		// lookups run once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_single_imageview, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (mediaList == null || mediaList.size() == position) {
			holder.delView.setVisibility(View.GONE);
			if(addImageRes<=0){
				// Writes the fallback into the field, so later add cells skip this check.
				addImageRes = R.drawable.pub_add_img;
			}
		    GlideUtils.getRetriever(context).load(Integer.valueOf(addImageRes)).dontAnimate().into(holder.picView);
		    holder.playView.setVisibility(View.GONE);
		} else {
			// Paths starting with "http" load as URLs, and anything else is read as a local file
			// path.
			if(mediaList.get(position).getPath().startsWith("http")) {
				GlideUtils.getRetriever(context).load(mediaList.get(position).getPath()).placeholder(R.drawable.default_img).centerCrop().dontAnimate().into(holder.picView);
			} else {
				GlideUtils.getRetriever(context).load(new File(mediaList.get(position).getPath())).placeholder(R.drawable.default_img).centerCrop().dontAnimate().into(holder.picView);
			}
		    holder.delView.setVisibility(View.VISIBLE);
		    holder.playView.setVisibility(View.GONE);
		}
		
		holder.picView.setVisibility(View.VISIBLE);		
		// The listener is set again on every bind because recycled rows move between positions. On
		// the add cell the delete view is GONE, so no click reaches it.
		holder.delView.setOnClickListener(v -> {
			if (itemClickListener != null){
				itemClickListener.onItemClick(position);
			}
		});
		
		return convertView;
	}
	
	class ViewHolder {
		private View itemView;
		private ImageView picView;
		private View delView;
		private AppCompatImageView playView;
		
		public ViewHolder(View itemView) {
			this.itemView = itemView;
			picView = (ImageView) itemView.findViewById(R.id.pic);
			delView = itemView.findViewById(R.id.del);
			playView = itemView.findViewById(R.id.id_iv_play);
		}
	}
	
	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
