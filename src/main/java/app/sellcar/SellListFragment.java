/*
 * Shows one pageable list of the user's car listings for the status named by the "type" argument:
 * "selling", "stop" or "sell_chat". Pull-to-refresh and initView call the presenter's reloadSells,
 * and scrolling calls loadMoreSells; the presenter answers through replaceSells and appendSells.
 * Swipe actions confirm through a dialog where needed and call the matching presenter action. On
 * success the presenter posts a SellEvent, which onWorkEvent turns into a list refresh.
 */
package app.sellcar;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.talririx.library.common.mvp.BaseMvpFragment;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.CommonDialog;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.sellcar.SellInfoBean;
import com.ralreno.ecar.module.collection.CollectDialogHelper;
import com.ralreno.ecar.module.sellcar.SellEvent;
import com.ralreno.ecar.module.sellcar.detail.SellCarInfoActivity;
import com.ralreno.ecar.module.sellcar.list.SellCarListAdapter2;
import com.ralreno.ecar.module.sellcar.list.SellCarListContract;
import com.ralreno.ecar.module.sellcar.pub.PublishSellCarInfoActivity;
import com.ralreno.ecar.view.XTRecycView;

import app.account.UserFormatUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SellListFragment extends BaseMvpFragment<SellCarContract.SellCarPresenter> implements SellCarContract.SellCarView {

    private XTRecycView recyclerView;
    private LinearLayout topLayout;
    private SellCarListAdapter2 adapter;
    private int listMode = SellCarListContract.MODE_MINE;
    /**
     * initView builds an adapter only for these three values.
     */
    private String sellType;
    /**
     * chatId and chatName are read only for "sell_chat" lists, and both must be non-blank for a
     * row click to do anything there.
     */
    private String chatId;
    private String chatName;

    // 1 for selling lists, 0 otherwise
    private int getListType() {
        // "selling" and "sell_chat" give 1; "stop" and a null or blank type give 0. The value is
        // passed as the sellType of the presenter's list loads.
        if (UserFormatUtils.isBlank(sellType)) {
            return 0;
        }
        if (sellType.equals("selling") || sellType.equals("sell_chat")) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            this.sellType = getArguments().getString("type");
            // The arguments must carry "type", since equals is called on it directly.
            if (sellType.equals("sell_chat")) {
                this.chatId = getArguments().getString("chatId");
                this.chatName = getArguments().getString("chatName");
            }
        }
    }

    /**
     * Set by each refresh-causing event; onResume then clears it and refreshes once more.
     */
    boolean needRefresh = false;
    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            recyclerView.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(SellEvent event){
        if (event == null) return ;

        // delete.sell and update.sell refresh now and again on the next resume. publish.pub.sell
        // does the same except in the "stop" list, where it finishes the hosting activity instead.
        // Other keys are ignored.
        switch (event.getKey()) {
            case "delete.sell":
                needRefresh = true;
                recyclerView.refresh();
                break ;
            case "update.sell":
                needRefresh = true;
                recyclerView.refresh();
                break ;
            case "publish.pub.sell":
                if (this.sellType.equals("stop")) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getAttachedActivity().finish();
                        }
                    });
                    break ;
                }
                needRefresh = true;
                recyclerView.refresh();
                break ;
        }
    }

    @Override
    public void initView(View root) {

        this.recyclerView = getRootView().findViewById(R.id.recyclerview);
        // Both callbacks pass the current list type: refresh reloads page 1 and load-more asks for
        // the page after pageIndex.
        this.recyclerView.setLoadDataListener(new XTRecycView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                presenter.reloadSells(getListType());
            }

            @Override
            public void onLoadMore() {
                presenter.loadMoreSells(getListType());
            }
        });

        switch (this.sellType){
            case "selling":
                adapter = new SellCarListAdapter2(getActivity(), this.listMode, "type.swipe.cancel", new ArrayList<>());
                break ;
            case "stop":
                adapter = new SellCarListAdapter2(getActivity(), this.listMode, "type.swipe.delete", new ArrayList<>());
                break ;
            case "sell_chat":
                adapter = new SellCarListAdapter2(getActivity(), this.listMode, "type.swipe.forbid", new ArrayList<>());
                break ;
        }

        // Every swipe callback closes the open swipe before acting.
        adapter.setOnActionListener(new SellCarListAdapter2.OnSellActionListener() {
            @Override
            public void onDelete(int sellId) {
                adapter.closeSwipe();

                final int finalSellId = sellId;
                CommonDialog messageDialog = new CommonDialog(getAttachedActivity());
                messageDialog.setCancelButton("取消", (v) -> {
                    messageDialog.dismissIfShowing();
                });
                messageDialog.setOkButton("确定", (v) -> {
                    messageDialog.dismissIfShowing();
                    // The current user's id is passed as the message argument of
                    // deleteSellWithReason.
                    presenter.deleteSellWithReason(finalSellId, UserManager.getInstance().getUserBean().getUserId());
                });
                messageDialog.setContentText("确定删除这条车源信息？");
                messageDialog.showIfNotShowing();
            }

            @Override
            public void onCancel(int sellId) {

                adapter.closeSwipe();

                final int finalSellId = sellId;
                CommonDialog messageDialog = new CommonDialog(getAttachedActivity());
                messageDialog.setCancelButton("取消", (v) -> {
                    messageDialog.dismissIfShowing();
                });
                messageDialog.setOkButton("确定", (v) -> {
                    messageDialog.dismissIfShowing();
                    // Taking a listing off sale needs the same confirmation as deleting it;
                    // success posts delete.sell.
                    presenter.takeOffShelf(finalSellId);
                });
                messageDialog.setContentText("确定下架这条车源信息？");
                messageDialog.showIfNotShowing();

            }

            @Override
            public void onRefresh(int sellId) {

                adapter.closeSwipe();
                // Refreshing a listing needs no confirmation.
                presenter.refreshSell(getListType(), sellId);
            }

            @Override
            public void onRepublish(SellInfoBean sell) {

                adapter.closeSwipe();
                PublishSellCarInfoActivity.start(getAttachedActivity(), sell);
            }
        });

        this.recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(bean -> {
            // Chat lists pass the row with chatId and chatName to
            // CollectDialogHelper.showSellDialog and do nothing when either is blank; other lists
            // open SellCarInfoActivity for the row.
            if ("sell_chat".equals(sellType)) {
                if (UserFormatUtils.isNotBlank(chatId) && UserFormatUtils.isNotBlank(chatName)) {
                    CollectDialogHelper.showSellDialog(getActivity(), bean, chatId, chatName, 5);
                }
            } else {
                SellCarInfoActivity.start(getActivity(), bean);
            }
        });

        // Runs after the listeners and adapter are set, so the reply has an adapter to fill.
        presenter.reloadSells(getListType());

        this.topLayout = getRootView().findViewById(R.id.layout_home_sell_top);
        if ("selling".equals(sellType)) {
            this.topLayout.setVisibility(View.GONE);
        } else {
            this.topLayout.setVisibility(View.GONE);
        }

        topLayout.setOnClickListener((v) -> {
            this.presenter.pinSellToTop(getListType());
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sell_status_list;
    }

    @Override
    public SellCarContract.SellCarPresenter createPresenter3() {
        return new SellCarPresenterImpl();
    }

    @Override
    public void replaceSells(boolean hasMore, List<SellInfoBean> datas) {
        // Replaces every row, then ends the pull-to-refresh state.
        adapter.setList(datas);
        // hasMore false sets no-more, turning load-more off until a later reply sets it back.
        recyclerView.setNoMore(!hasMore);
        recyclerView.finishLoading();
    }

    @Override
    public void appendSells(boolean hasMore, List<SellInfoBean> datas) {
        // Adds after the existing rows, then ends the load-more state. An empty list with hasMore
        // true leaves load-more available for a retry.
        adapter.appendList(datas);
        recyclerView.setNoMore(!hasMore);
        recyclerView.finishLoadMore();
    }
}
