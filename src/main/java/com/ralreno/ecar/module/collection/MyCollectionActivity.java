/*
 * Shows the user's collected items in a paged list that can be narrowed to one category: sell
 * listings, find-car requests, offers or chat records. Tapping a category hides the tab bar and
 * reloads page 1. The overridden finish() then returns to the full list instead of closing, and
 * only finishActivity() really closes the page. The presenter reports each page through showList,
 * which replaces or extends the shared collectionList depending on the load type and the current
 * page. Tapping an item opens a CollectDialogHelper dialog that sets a result and closes the
 * activity on OK.
 */
package com.ralreno.ecar.module.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.tool.tool.XTBaseBribery;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.model.sellcar.SellInfoBean;
import com.ralreno.ecar.module.ToolbarUtils;
import com.ralreno.ecar.view.XTRecycView;
import com.ralreno.im.imui.ImChatManager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/app_ecar/main_my_collection")
public class MyCollectionActivity extends BaseMvpActivity<MyCollectionContract.MyCollectionPresenter> implements MyCollectionContract.MyCollectionView, View.OnClickListener, CollectionAdapter.OnCollectionActionListener {

    /**
     * Only "from" is stored, wrapped in a Bundle under the "bundle" extra, so chatId and chatName
     * stay null when the page is opened this way.
     */
    public static void start(Context context, String from) {
        Intent intent = new Intent(context, MyCollectionActivity.class);
        Bundle extras = new Bundle();
        extras.putString("from", from);
        intent.putExtra("bundle", extras);
        context.startActivity(intent);
    }

    private XTRecycView recyclerView;
    private List collectionList;
    private CollectionAdapter adapter;
    private String from;
    private String title = "我的收藏";
    /**
     * 1-based page of the current load; refresh, category switches and going back reset it to 1,
     * and load-more advances it.
     */
    private int page = 1;
    /**
     * 0 means all collections; 1 to 4 select sell, find, offer and chat records, the same codes
     * onItemClicked switches on.
     */
    private int collectType;
    private String chatId;
    private String chatName;

    @Autowired(name = "bundle")
    Bundle bundle;


    @Override
    protected MyCollectionContract.MyCollectionPresenter createPresenter2() {
        return new MyCollectionPresenterImpl();
    }

    /**
     * A "click" load always replaces the list, and a null list on a click empties it. Any other
     * load replaces on page 1 and appends otherwise: with 10 items shown and page at 2, a page of
     * 10 more gives 20. A null list outside a click leaves the current items in place.
     */
    @Override
    public void showList(String type, List<MyCollectionBean.MyCollectionDetailBean> list) {

        if (list == null) {
            if ("click".equals(type)) {
                collectionList.clear();
                adapter.setItems(collectionList);
            }
            return;
        }

        if ("click".equals(type)) {
            collectionList.clear();
            collectionList.addAll(list);
            adapter.setItems(collectionList);
        } else {
            if (collectionList.size() > 0 && page == 1) {
                collectionList.clear();
            }
            collectionList.addAll(list);
            adapter.setItems(collectionList);
        }

    }

    @Override
    public void onItemClicked(int type, MyCollectionBean.MyCollectionDetailBean item) {

        // Each branch turns the stored sourceDetail JSON back into the typed bean for its
        // category; types other than 1 to 4 do nothing.
        switch (type) {
            case 1:

                CollectDialogHelper.showSellDialog(this, com.alibaba.fastjson.JSON.parseObject(item.getSourceDetail()
                        .toString(), SellInfoBean.class), chatId, chatName, 1);

                break;
            case 2:
                CollectDialogHelper.showFindDialog(this, com.alibaba.fastjson.JSON.parseObject(item.getSourceDetail()
                        .toString(), FindInfoBean.class), chatId, chatName, 2);
                break;
            case 3:
                CollectDialogHelper.showOfferDialog(this, com.alibaba.fastjson.JSON.parseObject(item.getSourceDetail()
                        .toString(), CollectOfferBean.class), chatId, chatName, 3);
                break;
            case 4:
                // A chat record's sourceId is passed as the message uuid, together with its
                // session id and creation time, and the dialog opens only once the message is
                // found.
                ImChatManager.queryMessageByUuid(item.getSourceId(), item.getSessionId(), 0, item.getCreateTime(), new XTBaseBribery() {

                    @Override
                    public void onFailure(Object data) {
                        super.onFailure(data);

                    }


                    @Override
                    public void onSuccess(Object data) {
                        IMMessage message = (IMMessage) data;
                        CollectDialogHelper.showChatDialog(MyCollectionActivity.this, message.getFromNick(), message
                                        .getContent(),
                                chatId, chatName, 4);
                    }

                });

                break;
        }

    }

    @Override
    public void onRemoveClicked(MyCollectionBean.MyCollectionDetailBean bean) {
        // Any swiped-open row is closed before the refresh and the delete request.
        adapter.closeOpenedItems();
        presenter.refresh();
        presenter.deleteCollection(bean);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collection);
        ToolbarUtils.setupDefaultToolbar(this, title);
        // The order matters: bindViews finds the recycler view and initData creates collectionList
        // before setupRecyclerView hands both to the adapter.
        bindViews();
        initData();
        setupRecyclerView();
    }

    // 在分类列表中时返回总列表，否则关闭页面
    @Override
    public void finish() {
        // From inside a category, going back resets to all collections, shows the tab bar again
        // and reloads page 1 with from as the load type, so showList replaces the list instead of
        // appending.
        if (collectType == 0) {
            super.finish();
        } else {
            title = "我的收藏";
            collectType = 0;
            findViewById(R.id.my_collection_tablayout).setVisibility(View.VISIBLE);
            ToolbarUtils.setupDefaultToolbar(this, title);
            page = 1;
            presenter.loadList(from, collectType, 1);
        }
    }

    /**
     * Bypasses the category-aware finish() above; CollectDialogHelper calls it so that choosing an
     * item really closes the page.
     */
    public void finishActivity() {
        super.finish();
    }

    private void setupRecyclerView() {
        recyclerView.setLoadDataListener(new XTRecycView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // After 100 ms the list is emptied and redrawn, loading stops, and page 1 is
                // requested for the current category.
                ThreadUtils.postDelayed(() -> {
                    if (collectionList != null) {
                        collectionList.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    recyclerView.finishLoading();
                    presenter.loadList("refresh", collectType, 1);
                    page = 1;
                }, 100);
            }

            @Override
            public void onLoadMore() {
                ThreadUtils.postDelayed(() -> {
                    recyclerView.finishLoadMore();
                    // page is advanced before the request, so from page 1 this asks for page 2,
                    // which showList appends.
                    page++;
                    presenter.loadList("refresh", collectType, page);
                }, 100);
            }
        });
        adapter = new CollectionAdapter(collectionList, this, from);
        adapter.setActionListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDeleteSuccess() {
        recyclerView.refresh();

    }

    private void bindViews() {
        recyclerView = findViewById(R.id.my_collection_recyclerview);
        findViewById(R.id.my_collection_sell).setOnClickListener(this);
        findViewById(R.id.my_collection_find).setOnClickListener(this);
        findViewById(R.id.my_collection_offer).setOnClickListener(this);
        findViewById(R.id.my_collection_chat).setOnClickListener(this);
    }

    private void initData() {
        presenter.refresh();
        collectType = 0;
        presenter.loadList("refresh", 0, page);
        collectionList = new ArrayList();
        // Without a bundle, from, chatId and chatName stay null and are passed on as such to the
        // adapter and the dialogs.
        if (bundle != null) {
            from = bundle.getString("from");
            chatId = bundle.getString("chatId");
            chatName = bundle.getString("chatName");
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        switch (id) {
            case R.id.my_collection_sell:
                collectType = 1;
                title = "车源";
                break;
            case R.id.my_collection_find:
                collectType = 2;
                title = "寻车";
                break;
            case R.id.my_collection_offer:
                collectType = 3;
                title = "报价";
                break;
            case R.id.my_collection_chat:
                collectType = 4;
                title = "聊天记录";
                break;
            // Any id other than the four category buttons falls back to all collections.
            default:
                collectType = 0;
                title = "我的收藏";
                break;
        }

        // A "click" load makes showList replace the list outright; hiding the tab bar marks
        // category mode, which finish() undoes.
        presenter.refresh();
        page = 1;
        presenter.loadList("click", collectType, 1);
        findViewById(R.id.my_collection_tablayout).setVisibility(View.GONE);
        ToolbarUtils.setupDefaultToolbar(this, title);

    }

}
