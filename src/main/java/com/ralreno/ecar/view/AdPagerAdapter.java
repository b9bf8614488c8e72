/*
 * Feeds a ViewPager with one center-cropped ImageView per AdvV2 entry. Each image is loaded from
 * the entry's ad code through GlideUtils with a placeholder, and a tap opens the entry's ad link
 * through RouteNavigator. Each page is added to the container when it is created and removed when
 * it is destroyed. Because getItemPosition always answers POSITION_NONE, calling setAdvs and then
 * notifyDataSetChanged rebuilds every page from the new list.
 */
package com.ralreno.ecar.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralreno.ecar.R;
import com.ralreno.ecar.app.AuthManager;
import com.ralreno.ecar.model.home.AdvV2;

import app.route.RouteNavigator;
import cn.talririx.library.common.base.GlideUtils;

import java.util.List;

public class AdPagerAdapter extends PagerAdapter {

    private String currentLink = "";
    private List<? extends AdvV2> advs;

    private Context context;

    public static int thumbnailSize = 120;

    public AdPagerAdapter(Context context, List<? extends AdvV2> advs) {
        this.context = context;
        this.advs = advs;
    }


    public void setAdvs(List<AdvV2> advs) {
        this.advs = advs;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView( (View) object );
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the pager shows nothing until setAdvs supplies
        // data.
        return advs == null ? 0 :advs.size();
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull final ViewGroup container, int position) {

        //获得广告信息
        final ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


        container.addView(imageView);

        String adCode = "";

        // For a null entry both reads are skipped, so adCode keeps its initial value and
        // currentLink stays as it was.
        if (advs != null && advs.get(position)!=null)  {
            adCode = advs.get(position).getAdCode();
            currentLink = advs.get(position).getAdLink();
        }

        GlideUtils.getRetriever(context).load(adCode).dontAnimate()
                .placeholder(R.drawable.default_img)
                .into(imageView);

        final AdvV2 adv = advs.get(position);
        imageView.setOnClickListener(v->{
            // The tap is ignored for a null entry or when showAuthTip returns false; only a true
            // result goes on to open the link.
            if (adv == null || !AuthManager.getInstance().showAuthTip(context)) {
                return;
            }
            RouteNavigator.openWebPage(adv.getAdLink());
        });

        // The tag records the page index on the view itself.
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
