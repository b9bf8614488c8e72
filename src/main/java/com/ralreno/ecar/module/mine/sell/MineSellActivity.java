/*
 * Screen listing the cars the user is selling. onCreate sets the layout, finds the XTRecycView
 * and, on a fresh start only, adds a SellStatusFragment into layout_mine_sell with
 * hideReturnButton set to false. The presenter from createPresenter2 delivers pages:
 * showRefreshList replaces the adapter data and showMoreList appends to it. Both set the list's
 * no-more state from hasMore.
 */
package com.ralreno.ecar.module.mine.sell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.sellcar.SellStatusFragment;

import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.sellcar.SellInfoBean;
import com.ralreno.ecar.module.sellcar.detail.SellCarInfoActivity;
import com.ralreno.ecar.view.XTRecycView;

import java.util.ArrayList;
import java.util.List;

public class MineSellActivity extends BaseMvpActivity<MineSellContract.MineSellPresenter> implements MineSellContract.MineSellView {

    private XTRecycView listView;
    private MineSellAdapter adapter;

    private void initViews() {
        listView = findViewById(R.id.list_mine_sell);
    }

    /**
     * Wires the list: refresh calls presenter.loadFirstPage, load-more calls loadNextPage, and a
     * row click opens SellCarInfoActivity for that row's bean.
     */
    private void initList() {
        adapter = new MineSellAdapter(new ArrayList<>());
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
        adapter.setOnItemClickListener(bean -> SellCarInfoActivity.start(this, bean));
        listView.setEmptyText("暂无车系数据");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_sell);
        initViews();
        Fragment fragment = new SellStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hideReturnButton", false);
        fragment.setArguments(bundle);
        // When state is restored, the fragment manager re-creates the fragment it already holds,
        // so adding it again would duplicate it.
        if (savedInstanceState == null) {
            // commitAllowingStateLoss does not throw if state was already saved, but the
            // transaction may then be lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.layout_mine_sell, fragment).commitAllowingStateLoss();
        }
    }

    public static void start(@NonNull Activity activity) {
        activity.startActivity(new Intent(activity, MineSellActivity.class));
    }

    @Override
    public void showRefreshList(boolean hasMore, List<SellInfoBean> list) {
        adapter.setData(list);
        // hasMore is inverted here: a false hasMore marks the list as having no further pages.
        listView.setNoMore(!hasMore);
        // Ends the refresh state, while showMoreList ends load-more with finishLoadMore.
        listView.finishLoading();
    }

    @Override
    protected MineSellContract.MineSellPresenter createPresenter2() {
        return new MineSellPresenterImpl();
    }

    @Override
    public void showMoreList(boolean hasMore, List<SellInfoBean> list) {
        adapter.addData(list);
        listView.setNoMore(!hasMore);
        listView.finishLoadMore();
    }
}
