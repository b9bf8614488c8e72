/*
 * Home screen fragment that shows the mixed-type home list in a 10-column grid through
 * HomeAdapter, with data from HomeFragPresenterImpl. initView wires the grid, the adapter and the
 * load-more listener, posts the first loadData call and triggers an auto refresh 1.5 seconds
 * later. The presenter pushes results back through setSpanCount and showItems, and a SellEvent
 * that signals a publish makes the list refresh again. Resume and pause post events that switch
 * the host's status bar style.
 */
package com.ralreno.ecar.module.home;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import cn.talririx.library.common.mvp.BaseNavHostMvpFragment;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.R;
import com.ralreno.ecar.module.sellcar.SellEvent;
import com.ralreno.ecar.view.XTRecycView2;

import event.TextHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import recycler.ListItem;
import recycler.SimpleListItem;

public class HomeFragment extends BaseNavHostMvpFragment<HomeContract.HomePresenter> implements HomeContract.HomeView {

    private HomeAdapter adapter;
    private XTRecycView2 recyclerView;

    @Override
    public HomeContract.HomePresenter createPresenter3() {
        return new HomeFragPresenterImpl(getAttachedActivity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_home;
    }

    @Override
    public void setSpanCount(int spanCount) {
        // Queued through ThreadUtils like the other view updates here; the adapter's span lookup
        // reads the new value on its next layout pass.
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                adapter.setSpanSize(spanCount);
            }
        });
    }

    @Override
    public void showItems(final List<ListItem> items) {
        /**
         *       添加了一个 占位
         */
        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                // The type 7 item is appended to the presenter's own list, so the grid always ends
                // with a full-width spacer row. Pull-to-refresh is stopped before the new list is
                // shown.
                SimpleListItem listItem = new SimpleListItem();
                listItem.setItemType(7);
                items.add(listItem);

                recyclerView.stopRefresh();
                adapter.setItems(items);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pause and resume post a matching pair of keys, so the status bar style change lasts only
        // while this fragment is visible.
        EventBus.getDefault().post(new TextHolder("set_mainact_status_bar_default"));
    }

    @Override
    public void onResume() {
        super.onResume();

        EventBus.getDefault().post(new TextHolder("set_mainact_status_bar_tran"));
    }

    @Override
    public void onWorkEvent(Object event) {
        super.onWorkEvent(event);
        // Only the publish key with a non-null value triggers a reload, and the refresh is moved
        // onto the UI thread because it touches the view.
        if (event instanceof SellEvent) {
            SellEvent event1 = (SellEvent) event;
            String key = event1.getKey();
            switch (key) {
                case "publish.pub.sell":
                    if (event1.getValue() != null) {
                        this.getAttachedActivity().runOnUiThread(() -> recyclerView.autoRefresh());
                    }
                    break;
            }
        }
    }

    @Override
    public void initView(View view) {
        recyclerView = (XTRecycView2) view.findViewById(R.id.recyclerview);
        // The grid must be in place before setAdapter so that BaseHomeAdapter finds a
        // GridLayoutManager and installs its span lookup; its 10 columns match SPAN_COUNT.
        recyclerView.getRecyclerView().setLayoutManager(new GridLayoutManager(getAttachedActivity(), 10));
        adapter = new HomeAdapter(getAttachedActivity(), new ArrayList<ListItem>());
        recyclerView.setAdapter(adapter);

        recyclerView.setLoadDataListener(new XTRecycView2.LoadDataListener() {
            @Override
            public void onLoadData() {
                presenter.loadMore();
            }
        });

        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                presenter.loadData();
            }
        });

        // A delayed auto refresh runs 1500 ms after the view is set up, following the posted first
        // load.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.autoRefresh();
            }
        }, 1500);
    }
}
