/*
 * Shows items as pages of grids: a ViewPager whose pages are vertical RecyclerViews with
 * GridLayoutManager, plus a horizontal indicator RecyclerView with one dot per page. populate
 * gives each page columns*rows items and creates a new page adapter from the given class when the
 * last page is full. The recyclerViews list is shared with the pager adapter, and both pager and
 * indicator counts read its size. A page change updates currentPage and rebinds the dots. Each
 * page adapter sizes its cells after binding so the grid fills the space left above or below the
 * indicator.
 */
package com.ralreno.im.ui.view.chat.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralreno.im.R;

import java.util.ArrayList;
import java.util.List;

import com.bridevo.logger.Logger2;

public class SquaredRecyclersLayout extends RelativeLayout {

    private RecyclerView indicatorRecycler;
    private ViewPager viewPager;
    private androidx.viewpager.widget.PagerAdapter pagerAdapter;
    private RecyclerView.Adapter indicatorAdapter;

    /**
     * Index of the page the ViewPager last selected; the indicator adapter reads it to choose the
     * selected dot.
     */
    private int currentPage = 0;
    private int columns;
    private int rows;

    /**
     * This same list instance is handed to SquaredPagerAdapter, so adding a page here also adds it
     * to the pager.
     */
    private List<RecyclerView> recyclerViews = new ArrayList<>();
    private List<SquaredRecyclerAdapter> adapters = new ArrayList<>();

    public SquaredRecyclersLayout(Context context) {
        super(context);
        initView(context);
    }

    public SquaredRecyclersLayout( Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SquaredRecyclersLayout( Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Example: 10 items with 4 columns and 2 rows fill pages of 8 and 2. A repeat call keeps
     * filling the last page before adding more. cls must be a concrete SquaredRecyclerAdapter
     * subclass with a public no-argument constructor.
     */
    public void populate(List list, Class cls, int columns, int rows, Activity activity) {
        this.columns = columns;
        this.rows = rows;
        for(Object obj : list) {
            // If columns*rows is 0 or less, every item starts a new page.
            if(adapters.size() == 0 || adapters.get(adapters.size() - 1).getItemCount() >= this.columns * this.rows) {
                addPage(cls, activity);
            }
            adapters.get(adapters.size() - 1).addItem(obj);
        }
        // addItem does not notify, so both adapters are refreshed once after all items are placed.
        indicatorAdapter.notifyDataSetChanged();
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * If instantiation or setup throws, the exception is logged and no page is added.
     */
    private void addPage(Class<SquaredRecyclerAdapter> cls, Activity activity) {
        try {
            SquaredRecyclerAdapter adapter = cls.newInstance();
            adapter.setActivity(activity);
            // recyclerView is the indicator RecyclerView, not this page's; bindItem posts to it
            // and subtracts its height.
            adapter.recyclerView = this.indicatorRecycler;
            adapter.pagerAdapter = this.pagerAdapter;
            adapter.layout = this;
            adapter.columns = this.columns;
            adapter.rows = this.rows;
            RecyclerView recyclerView = new RecyclerView(getContext());
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), this.columns);
            ((GridLayoutManager)layoutManager).setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapters.add(adapter);
            recyclerViews.add(recyclerView);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.log("chat", e.getMessage());
        }
    }

    private void initView( Context context) {
        // The inflated layout must contain rv_squared_indicator and vp_squared_container. The page
        // listener uses indicatorAdapter, which is created right after it in setupIndicator.
        RelativeLayout.inflate(context, R.layout.layout_squared, this);
        this.indicatorRecycler = (RecyclerView) findViewById(R.id.rv_squared_indicator);
        this.viewPager = (ViewPager) findViewById(R.id.vp_squared_container);
        setupViewPager();
        setupIndicator();
    }

    private void setupViewPager() {
        this.pagerAdapter = new SquaredPagerAdapter(recyclerViews);
        viewPager.setAdapter((androidx.viewpager.widget.PagerAdapter) pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Store the page first so that the rebinding dots compare against the new value.
                currentPage = i;
                indicatorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void setupIndicator() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager)layoutManager).setOrientation(RecyclerView.HORIZONTAL);
        indicatorRecycler.setLayoutManager(layoutManager);
        this.indicatorAdapter = new IndicatorAdapter();
        indicatorRecycler.setAdapter(indicatorAdapter);
    }
    private class SquaredPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        private List<RecyclerView> recyclerViews;

        private SquaredPagerAdapter( List<RecyclerView> recyclerViews) {
            this.recyclerViews = recyclerViews;
        }
        @Override
        public int getCount() {
            return recyclerViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page's key object is its RecyclerView itself.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Adds the stored RecyclerView for this position to the pager and returns it as the
            // page's key.
            container.addView(recyclerViews.get(position));
            return recyclerViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    private class IndicatorAdapter extends RecyclerView.Adapter<IndicatorAdapter.IndicatorViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull IndicatorViewHolder indicatorViewHolder, int pos) {
            // The dot at currentPage gets the selected shape; every other dot gets the unselected
            // one.
            if(pos == currentPage) {
                indicatorViewHolder.indicator.setBackgroundResource(R.drawable.shape_indicator_selected);
            }else {
                indicatorViewHolder.indicator.setBackgroundResource(R.drawable.shape_indicator_unselected);
            }
        }

        @Override
        public int getItemCount() {
            return recyclerViews.size();
        }

        @NonNull
        @Override
        public IndicatorViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            return new IndicatorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_indicator, viewGroup,false));
        }
        final class IndicatorViewHolder extends RecyclerView.ViewHolder {
            ImageView indicator;
            private IndicatorViewHolder( View itemView) {
                super(itemView);
                indicator = itemView.findViewById(R.id.iv_item_indicator);
            }
        }
    }

    /**
     * Base for page adapters. addPage fills the private fields, and subclasses implement
     * bindContent.
     */
    public abstract static class SquaredRecyclerAdapter<K extends RecyclerView.ViewHolder, T> extends BaseListAdapter<K, T> {
        protected Activity activity;
        private RecyclerView recyclerView;
        private SquaredRecyclersLayout layout;
        private androidx.viewpager.widget.PagerAdapter pagerAdapter;
        private int columns, rows;
        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void bindItem(K holder, T item, int position) {
            bindContent(holder, item, position);
            // post defers sizing until after layout, when the sizes are known. Example: a 1080x600
            // layout with a 40px indicator, 4 columns and 2 rows gives 270x280 cells. The pager is
            // notified after each resize.
            recyclerView.post(() -> {
                ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
                params.width = layout.getWidth() / columns;
                params.height = (layout.getHeight() - recyclerView.getHeight()) / rows;
                holder.itemView.setLayoutParams(params);
                pagerAdapter.notifyDataSetChanged();
            });

        }

        protected abstract void bindContent(K holder, T item, int position);
    }
}
