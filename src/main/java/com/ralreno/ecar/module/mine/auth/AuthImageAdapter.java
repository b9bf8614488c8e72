/*
 * Feeds a grid of image cells from a list the caller owns, adding an "add picture" cell after the
 * pictures until a cap is reached. Network paths and local file paths are loaded through Glide in
 * different ways. Deletes are reported back by position through OnDeleteListener. The adapter
 * never edits the list itself, so the owner must remove the item and call notifyDataSetChanged.
 */
package com.ralreno.ecar.module.mine.auth;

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

public class AuthImageAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is held by reference, so changes the owner makes show on the next
     * notifyDataSetChanged.
     */
    private List<LocalMedia> mediaList;
    private int maxCount;
    private int addIconRes;
    private int requestCode;
    private OnDeleteListener listener;

    public AuthImageAdapter(Context context, List<LocalMedia> mediaList, int addIconRes, int maxCount, int requestCode) {
        this.context = context;
        this.mediaList = mediaList;
        this.addIconRes = addIconRes;
        this.maxCount = maxCount;
        this.requestCode = requestCode;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // An empty or null list gives one cell, the add cell. With images and maxCount 2, one
        // image gives 2 cells (the image plus add) and two or more give 2 cells with no add cell.
        // If the first item is not an image, the count stays 1.
        int count = 1;
        if (mediaList != null && mediaList.size() > 0) {
            if (mediaList.get(0).getMimeType() == PictureMimeType.ofImage()) {
                // local picture
                count = mediaList.size() >= maxCount ? maxCount : mediaList.size() + 1;
            } else if (mediaList.get(0).getMimeType() == PictureMimeType.ofVideo()) {
                // video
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_single_imageview_big, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The cell just past the last picture is the add cell. It only appears when getCount is
        // larger than the list size.
        if (mediaList.size() == position) {
            //末尾显示添加按钮
            holder.deleteButton.setVisibility(View.GONE);
            holder.picture.setBackgroundResource(R.drawable.bg_camera_view);
            GlideUtils.getRetriever(context).load(R.drawable.pub_add_img).dontAnimate().centerInside().into(holder.picture);
            holder.playIcon.setVisibility(View.GONE);
        } else {
            holder.picture.setBackgroundColor(0);
            //网络图片与本地图片分别加载
            if (mediaList.get(position).getPath().startsWith("http")) {
                GlideUtils.getRetriever(context).load(mediaList.get(position).getPath()).placeholder(R.drawable.default_img).centerCrop().dontAnimate().into(holder.picture);
            } else {
                GlideUtils.getRetriever(context).load(new File(mediaList.get(position).getPath())).placeholder(R.drawable.default_img).centerCrop().dontAnimate().into(holder.picture);
            }
            holder.deleteButton.setVisibility(View.VISIBLE);

            holder.playIcon.setVisibility(View.GONE);
        }
        holder.picture.setVisibility(View.VISIBLE);
        // The listener is set again on every call, because a recycled view would otherwise keep
        // the listener for an older position. The add cell hides its delete button, so its
        // listener never fires.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(position);
                }
            }
        });
        return convertView;
    }

    public interface OnDeleteListener {
        void onDelete(int position);
    }

    /**
     * Holds the child views, looked up once per inflated cell and stored as the cell's tag.
     */
    class ViewHolder {
        private ImageView picture;
        private View deleteButton;
        private View container;
        private AppCompatImageView playIcon;

        public ViewHolder(View itemView) {
            container = itemView;
            picture = (ImageView) itemView.findViewById(R.id.pic);
            deleteButton = itemView.findViewById(R.id.del);
            playIcon = (AppCompatImageView) itemView.findViewById(R.id.id_iv_play);
        }
    }
}
