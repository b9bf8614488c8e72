/*
 * Feeds a ViewPager with one center-cropped ImageView per URL, loaded through GlideUtils with a
 * placeholder. Tapping a page opens DensityUtils.previewImages on the whole list, starting at that
 * page. Pages are added when created and removed when destroyed, and getItemPosition's
 * POSITION_NONE makes setUrls followed by notifyDataSetChanged rebuild them all.
 */
package com.ralreno.ecar.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralreno.ecar.R;
import cn.talririx.library.tool.tool.DensityUtils;

import cn.talririx.library.common.base.GlideUtils;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private String currentUrl = "";
    private List<String> urls;

    private Context context;

    public static int thumbnailSize = 120;

    public ImagePagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }


    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView( (View) object );
    }

    @Override
    public int getCount() {
        // A null list means zero pages.
        return urls == null ? 0 :urls.size();
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, int position) {

        final ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        container.addView(imageView);

        GlideUtils.getRetriever(context).load(urls.get(position)).dontAnimate()
                .placeholder(R.drawable.default_img)
                .into(imageView);

        // The context given to the constructor must be an Activity, or this cast throws
        // ClassCastException on tap. The listener reads the urls field at tap time, so it previews
        // whatever list is current then.
        imageView.setOnClickListener(v -> {
            DensityUtils.previewImages((Activity) context, urls, position, false);
        });
        imageView.setTag(Integer.valueOf(position));

        return imageView;

    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE; // 数据刷新时重建所有页面
    }



    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
