/*
 * Binds a list of entries to one big ImageView per row, turning each entry into a load address
 * with String.valueOf and handing it to Glide with a placeholder and center crop. setData swaps
 * the whole list and redraws every row.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.base.GlideUtils;

import com.ralreno.ecar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The showroom pictures of a company, one image per item; each entry is an image URL.
 */
public class HallImageAdapter extends RecyclerView.Adapter<HallImageAdapter.ImageHolder> {

    private final Context context;
    /**
     * Raw List, so entries of any type are accepted; String.valueOf makes a null entry the text
     * "null".
     */
    private List images;

    public HallImageAdapter(Context context, List images) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount never dereferences null; a given list
        // is kept by reference, not copied.
        this.images = images == null ? new ArrayList() : images;
    }

    public void setData(List images) {
        this.images = images == null ? new ArrayList() : images;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @NonNull
    @Override
    public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.item_single_imageview_big, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
        // The placeholder shows until the load ends; centerCrop fills the view and crops the
        // overflow.
        GlideUtils.getRetriever(context)
                .load(String.valueOf(images.get(position)))
                .placeholder(R.drawable.default_img)
                .centerCrop()
                .into(holder.image);
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        ImageHolder(View itemView) {
            super(itemView);
            // Looked up once per holder, not on every bind.
            image = itemView.findViewById(R.id.image);
        }
    }
}
