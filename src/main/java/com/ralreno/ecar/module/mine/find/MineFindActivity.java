/*
 * Screen that lists the user's find-car requests. onCreate adds a status fragment, builds the list
 * with its refresh and load-more hooks, and starts the first load through the presenter. The
 * presenter answers through setFindList and appendFindList, which update the adapter and tell the
 * list whether more pages exist. Tapping a row opens the detail screen for that entry.
 */
package com.ralreno.ecar.module.mine.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.module.findcar.detail.FindCarInfoActivity;
import com.ralreno.ecar.view.XTRecycView;

import findcar.FindStatusFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的寻车
 */
public class MineFindActivity extends BaseMvpActivity<MineFindContract.Presenter>
        implements MineFindContract.View2{


    private XTRecycView listView;
    private FindAdapter adapter;

    private void initViews() {
        listView = findViewById(R.id.list_mine_sell);
    }

    private void setupList() {
        adapter = new FindAdapter(new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setLoadDataListener(new XTRecycView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                presenter.loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                presenter.loadNextPage();
            }
        });

        adapter.setOnItemClickListener(item -> {
            // The id is passed as a string, together with the spec name and the user id.
            FindCarInfoActivity.start(MineFindActivity.this,
                    item.getId()+"", item.getSpecsName(), item.getUserId());
        });
        listView.setEmptyText("暂无车系数据");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_find);
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores it, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.layout_mine_sell, new FindStatusFragment()).commitAllowingStateLoss();
        }
        // initViews must run before setupList, because setupList uses listView.
        initViews();
        setupList();
        presenter.loadFirstPage();
    }

    /**
     * 入口
     */
    public static void start(Activity context) {
        Intent intent = new Intent(context, MineFindActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void setFindList(boolean hasMore, List<FindInfoBean> list) {
        adapter.setData(list);
        // When hasMore is false, the list is marked as having no further pages, which stops
        // load-more.
        listView.setNoMore(!hasMore);
        listView.finishLoading();
    }

    @Override
    protected MineFindContract.Presenter createPresenter2() {
        return new FindPresenterImpl();
    }

    @Override
    public void appendFindList(boolean hasMore, List<FindInfoBean> list) {
        adapter.addData(list);
        listView.setNoMore(!hasMore);
        listView.finishLoadMore();
    }

}
