/*
 * Shows the user's find-car posts of one kind, chosen by the "type" argument ("Finding", "stop" or
 * "chat"), in a list that can refresh and load more. Pull-to-refresh and load-more call the
 * presenter with the mode from getSwipeMode, and the presenter answers through refreshFindCars or
 * appendFindCars, which fill the adapter and end the loading state. Swipe-menu actions ask for
 * confirmation in a dialog before deleting or taking down a post. Tapping an item opens the post's
 * details, or in chat mode CollectDialogHelper's find dialog. FindEvent posts sent after the
 * presenter's actions trigger a list refresh.
 */
package findcar;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.account.UserFormatUtils;
import cn.talririx.library.common.mvp.BaseMvpFragment;
import cn.talririx.library.common.view.CommonDialog;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.R;
import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.module.collection.CollectDialogHelper;
import com.ralreno.ecar.module.findcar.FindEvent;
import com.ralreno.ecar.module.findcar.detail.FindCarInfoActivity;
import com.ralreno.ecar.module.findcar.list.FindCarListAdapter2;
import com.ralreno.ecar.module.findcar.pub.PublishFindCarActivity;
import com.ralreno.ecar.module.sellcar.list.SellCarListContract;
import com.ralreno.ecar.view.XTRecycView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindCarListFragment extends BaseMvpFragment<FindCarListContract.FindCarListPresenter> implements FindCarListContract.FindCarListView {

    private XTRecycView recyclerView;
    private FindCarListAdapter2 listAdapter;
    /**
     * Passed to each adapter as its swipe mode; the request mode comes from getSwipeMode instead.
     */
    private int defaultSwipeMode = SellCarListContract.MODE_SELLER;

    private String type; //列表的类别

    //聊天id
    private String chatId;
    private String chatName;

    private LinearLayout topLayout;//置顶布局



    /**
     * Maps the list type to the request mode: "Finding" and "chat" give 1, while a blank type or
     * any other type, such as "stop", gives 0.
     */
    private int getSwipeMode() {
        if (UserFormatUtils.isBlank(type)) {
            return 0;
        } else {
            if (type.equals("Finding") || type.equals("chat")) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public FindCarListContract.FindCarListPresenter createPresenter3(){
        return new FindCarPresenterImpl();
    }



    /**
     * Chat id and name are read only for the "chat" type, where an item tap needs both to be
     * non-blank.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            if (type.equals("chat")) {
                chatId = getArguments().getString("chatId");
                chatName = getArguments().getString("chatName");
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_status_list;
    }

    /**
     * Set when a FindEvent arrives, so the list reloads once more the next time this fragment
     * resumes, even if it was off screen when the event came.
     */
    boolean needsRefresh = false;
    @Override
    public void onResume() {
        super.onResume();
        if(needsRefresh){
            needsRefresh = false;
            recyclerView.refresh();
        }
    }

    /**
     * 接收各种事件的回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkEvent(FindEvent event) {
        if (event == null) {
            return;
        }
        // A "pub.find" event closes the host activity in the "stop" list; for any other type it
        // falls through to the refresh below, as delete and update events do. Other event types
        // are ignored.
        switch (event.getType()) {
            case "pub.find":
                if ("stop".equals(type)) {
                    //停止寻车时发布，这里要finish
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getAttachedActivity().finish();
                        }
                    });
                    return;
                }
            case "delete.find":
            case "update.find":
                needsRefresh = true;
                recyclerView.refresh();
                break;
        }
    }
    @Override
    public void initView(View rootView) {
        // A pull or a scroll to the end asks the presenter with the current mode; the presenter
        // keeps track of the page number, not this fragment.
        recyclerView = getRootView().findViewById(R.id.recyclerview);
        recyclerView.setLoadDataListener(new XTRecycView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                presenter.reloadFindCars(getSwipeMode());
            }

            @Override
            public void onLoadMore() {
                presenter.loadMoreFindCars(getSwipeMode());
            }
        });

        //判断寻车类别 创建adapter，
        switch (type) {
            // Each type picks the adapter's swipe action key: cancel for active posts, delete for
            // stopped ones, forbid in chat.
            case "Finding": {
                listAdapter = new FindCarListAdapter2(defaultSwipeMode, "type.swipe.cancel",
                        new ArrayList<>(), getAttachedActivity());
                break;
            }
            case "stop": {
                listAdapter = new FindCarListAdapter2(defaultSwipeMode, "type.swipe.delete",
                        new ArrayList<>(), getAttachedActivity());
                break;
            }

            case "chat":{
                listAdapter = new FindCarListAdapter2(defaultSwipeMode, "type.swipe.forbid",
                        new ArrayList<>(), getAttachedActivity());
                break;
            }
        }


        // Each action closes the open swipe menu first, so no row stays swiped open behind the
        // dialog or request.
        listAdapter.setActionListener(new FindCarListAdapter2.ItemActionListener() {
            @Override
            public void onOpen(int position) {

            }

            @Override
            public void onRefresh(int position) {
                listAdapter.closeSwipeMenu();
                // The position from the adapter is passed as the post id for the exposure request.
                presenter.exposeFindCar(getSwipeMode(), position);
            }

            @Override
            public void onCancel(int position) {
                listAdapter.closeSwipeMenu();
                // A take-down happens only after the user confirms; the cancel button just
                // dismisses the dialog.
                final CommonDialog dialog = new CommonDialog(getAttachedActivity());
                dialog.setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismissIfShowing();
                    }
                });
                dialog.setOkButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismissIfShowing();
                        // The position is sent as a decimal string, e.g. 7 becomes "7".
                        presenter.takeDownFindCar(""+position);
                    }
                });
                dialog.setContentText("确定下架这条寻车信息？");
                dialog.showIfNotShowing();
            }

            @Override
            public void onDelete(int position) {
                listAdapter.closeSwipeMenu();
                // Same confirm flow as take-down, but it calls deleteFindCar with the current
                // mode.
                final CommonDialog dialog = new CommonDialog(getAttachedActivity());
                dialog.setCancelButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismissIfShowing();
                    }
                });
                dialog.setOkButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismissIfShowing();
                        presenter.deleteFindCar(getSwipeMode(), position);
                    }
                });
                dialog.setContentText("确定删除这条寻车信息？");
                dialog.showIfNotShowing();
            }

            @Override
            public void onRepublish(Bundle bundle) {//二次编辑
                listAdapter.closeSwipeMenu();
                // The bundle from the adapter goes unchanged to the publish screen for editing.
                PublishFindCarActivity.start(getAttachedActivity(), bundle);
            }
        });
        recyclerView.setAdapter(listAdapter);

        listAdapter.setOnItemClickListener(new FindCarListAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(FindInfoBean bean) {

                switch (type) {
                    case "chat": {
                        // In chat mode a tap opens the dialog only when both the chat id and the
                        // chat name are present; otherwise it does nothing.
                        if (UserFormatUtils.isNotBlank(chatId) && UserFormatUtils.isNotBlank(chatName)) {
                            CollectDialogHelper.showFindDialog(getActivity(), bean, chatId, chatName, 2);
                        }
                        break;
                    }
                    default: {//跳转寻车详情
                        // The numeric id is turned into a string for the detail screen.
                        FindCarInfoActivity.start(getActivity(), bean.getId()+"", bean.getListTitle(), bean.getUserId());
                        break;
                    }
                }
            }
        });

        // Loads the first page as soon as the views are set up.
        presenter.reloadFindCars(getSwipeMode());

        topLayout = getRootView().findViewById(R.id.layout_home_find_top);

        // Both branches hide the pin layout, whatever the type.
        if ("Finding".equals(type)) {
            topLayout.setVisibility(View.GONE);
        }else {
            topLayout.setVisibility(View.GONE);
        }

        topLayout.setOnClickListener(v->{
            // Pins through the presenter, passing the current mode as the id argument.
            presenter.topFindCar(getSwipeMode());
        });



    }

    @Override
    public void refreshFindCars(boolean hasMore, List<FindInfoBean> list) {
        // Replaces the rows, turns load-more off when the server reports no more pages, then ends
        // the pull-to-refresh state.
        listAdapter.setItems(list);
        recyclerView.setNoMore(!hasMore);
        recyclerView.finishLoading();
    }

    @Override
    public void appendFindCars(boolean hasMore, List<FindInfoBean> list) {
        // Adds the page after the current rows; the empty list sent after a failed load-more
        // leaves the rows as they are.
        listAdapter.appendItems(list);
        recyclerView.setNoMore(!hasMore);
        recyclerView.finishLoadMore();

    }



}
