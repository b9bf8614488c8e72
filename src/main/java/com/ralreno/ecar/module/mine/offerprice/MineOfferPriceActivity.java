/*
 * Screen that lists the user's own price offers. Paging state lives here: pageNo and pageSize are
 * passed to the presenter, pageNo resets on refresh and advances in appendPriceList. The swipe
 * buttons on a row open a confirm dialog before asking the presenter to cancel or delete that
 * offer. A tap on a row opens the offer detail screen with the offer's fields in a Bundle. Find
 * events about updates or deletions, and the presenter's refreshPrices, both cause a reload from
 * page 1.
 */
package com.ralreno.ecar.module.mine.offerprice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.view.CommonDialog;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.findcar.MyPriceBean;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.module.findcar.FindEvent;
import com.ralreno.ecar.module.offerprice.detail.OfferPriceDetailActivity;
import com.ralreno.ecar.view.XTRecycView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的报价
 */
public class MineOfferPriceActivity extends BaseMvpActivity<OfferPriceContract.Presenter>
        implements OfferPriceContract.View2 {

    private XTRecycView listView;
    private OfferPriceAdapter adapter;
    /**
     * The last page shown; load-more asks for pageNo + 1.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Set when a find event arrives, and consumed by onResume to refresh once.
     */
    private boolean needRefresh = false;

    private void initViews() {
        listView = findViewById(R.id.list_mine_sell);
    }

    private void setupList() {
        adapter = new OfferPriceAdapter(new ArrayList<>());
        adapter.setOnSwipeListener(new OfferPriceAdapter.OnOfferSwipeListener() {
            @Override
            public void onCancel(int position) {
                // Swiped rows are closed before the dialog opens, so none stays open behind it.
                adapter.closeAllItems();
                final CommonDialog dialog = new CommonDialog(MineOfferPriceActivity.this);
                dialog.setCancelButton("取消", v -> dialog.dismissIfShowing());
                dialog.setOkButton("确定", v -> {
                    dialog.dismissIfShowing();
                    adapter.closeAllItems();
                    // The position argument here carries the bid id that the adapter passes, and
                    // it goes to the presenter as a string.
                    presenter.cancelOffer(position + "");
                });
                dialog.setContentText("确定取消这条报价信息？");
                dialog.showIfNotShowing();
            }

            @Override
            public void onDelete(int position) {
                adapter.closeAllItems();
                final CommonDialog dialog = new CommonDialog(MineOfferPriceActivity.this);
                dialog.setCancelButton("取消", v -> dialog.dismissIfShowing());
                dialog.setOkButton("确定", v -> {
                    dialog.dismissIfShowing();
                    // As with cancel, the value is the bid id from the adapter, converted to a
                    // string.
                    presenter.deleteOffer(position + "");
                });
                dialog.setContentText("确定删除这条报价信息？");
                dialog.showIfNotShowing();
            }
        });
        listView.setAdapter(adapter);
        listView.setLoadDataListener(new XTRecycView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                // Old rows are dropped before page 1 loads; setPriceList then replaces the list
                // with the new result.
                if (adapter.items != null) {
                    adapter.items.clear();
                }
                presenter.loadPrices(pageNo, pageSize);
            }

            @Override
            public void onLoadMore() {
                // The next page is requested; the page number moves forward once it arrives.
                presenter.loadMorePrices(pageNo + 1, pageSize);
            }
        });

        adapter.setOnItemClickListener(new OfferPriceAdapter.OnOfferItemClickListener() {
            @Override
            public void onItemClick(MyPriceBean bean) {
                Bundle bundle = new Bundle();
                bundle.putInt("bidStatus", bean.getBidStatus());
                bundle.putInt("status", bean.getStatus());
                // Tells the detail screen that the offer belongs to the current user.
                bundle.putBoolean("isUserSelf", true);
                bundle.putString("BrandName", bean.getBrandName());
                bundle.putString("SpecsName", bean.getSpecsName());
                bundle.putString("SeriesName", bean.getSeriesName());
                // Identifies this screen to the detail activity as the caller.
                bundle.putString("source", "MineOfferPriceActivity");

                bundle.putLong("priceId", bean.getBidId()); //报价ID
                OfferPriceDetailActivity.launchWithExtras(MineOfferPriceActivity.this, bundle);

            }
        });
        listView.setEmptyText("暂无报价数据");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_pricel);
        initViews();
        ToolbarUtils.setupDefaultToolbar(this, "我的报价");
        setupList();

        // The first load of page 1 runs after setupList, so the adapter and listeners exist before
        // any result arrives.
        presenter.loadPrices(pageNo, pageSize);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            // Cleared before the refresh, so each setting of the flag causes at most one reload on
            // return.
            needRefresh = false;
            listView.refresh();
        }
    }

    /**
     * 入口
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, MineOfferPriceActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setPriceList(boolean hasMore, List<MyPriceBean> list) {
        adapter.setData(list);
        listView.setNoMore(!hasMore);
        listView.finishLoading();
    }

    @Override
    public void appendPriceList(boolean hasMore, List<MyPriceBean> list) {
        // Advanced only when a next page arrives, matching the pageNo + 1 request in onLoadMore.
        // Starting from 1, page 2 is requested and pageNo becomes 2.
        pageNo++;
        adapter.addData(list);
        listView.setNoMore(!hasMore);
        listView.finishLoadMore();
    }

    @Override
    public void onWorkEvent(Object message) {
        super.onWorkEvent(message);

        // Only FindEvent types for an updated or deleted find trigger a reload; every other
        // message is ignored.
        if (message != null && message instanceof FindEvent) {
            switch (((FindEvent)message).getType()) {
                case "update.find":
                case "delete.find":
                    needRefresh = true;
                    listView.refresh();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void refreshPrices() {
        // Same reset as a pull-to-refresh: back to page 1, rows cleared, then a new load.
        pageNo = 1;
        if (adapter.items != null) {
            adapter.items.clear();
        }
        presenter.loadPrices(pageNo, pageSize);
    }

    @Override
    protected OfferPriceContract.Presenter createPresenter2() {
        return new OfferPricePresenterImpl();
    }
}
