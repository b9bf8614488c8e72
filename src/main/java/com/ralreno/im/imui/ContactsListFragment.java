/*
 * A contact picker screen whose layout, title and tap behaviour all depend on the "type" string
 * passed in the fragment arguments. onCreateView reads those arguments once, builds the views,
 * then creates a ContactSelectPresenter, attaches this fragment as its view and hands it the
 * member list from the arguments. The presenter reports back through the view methods here
 * (showSearchResult, setFriendFlag, loadSession, onUserSelected, openUserDetail, saveUserInfo,
 * loadPage), which post their UI work to the main thread. List taps are routed to different
 * presenter calls per type, and the share types end in a confirmation dialog that either returns a
 * result to the host activity or opens a one-to-one chat.
 */
package com.ralreno.im.imui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.route.RouteNavigator;

import cn.talririx.library.common.base.GlideUtils;
import cn.talririx.library.common.view.CommonDialog;
import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.common.view.ToastHelper;
import cn.talririx.library.tool.tool.XTBaseBribery;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.bumptech.glide.request.RequestOptions;
import com.marshalchen.ultimaterecyclerview.layoutmanagers.CustomLinearLayoutManager;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralreno.im.R;
import com.ralreno.im.imui.chat.ChatActivity;
import com.ralreno.im.imui.face2face.Face2faceCreateGroup;
import com.ralreno.im.imui.personinfo.PersonalInfoBean;
import com.ralreno.im.model.IMConvsInfoEx;
import com.ralreno.im.model.IMUserBean;
import com.ralreno.im.model.nim.userinfo.NIMUserInfoGetter;
import com.ralreno.im.ui.view.TouchableRecyclerView;
import com.ralreno.im.ui.view.ZSideBar;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import stickyheader.StickyHeaderDecoration;

/**
 * Serves as both the click listener for the toolbar and focus entry and as the presenter's view.
 * rootView is inflated once and reused, so every field set in onCreateView keeps its value when
 * the view is created again.
 */
public class ContactsListFragment extends Fragment implements View.OnClickListener, ImUiContracts.MemberPresenter {
    ContactSelectPresenter presenter;
    private ZSideBar sideBar;
    private TouchableRecyclerView contactList;
    private ImageView rightIcon;
    /**
     * Set from the "type" argument. Each branch compares a string literal against it with
     * literal.equals(listType), so a null type simply matches none of the branches.
     */
    private String listType;
    /**
     * Kept from onCreateView because item taps for the share types read "sendName" and the car
     * fields from it later.
     */
    Bundle arguments;
    private ContactListAdapter2 adapter;
    private TextView rightText;
    private EditText searchBar;
    /**
     * Filled from the "max" argument, and Bundle.getInt gives 0 when that key is absent. With 0,
     * the video-chat branch of the item click never selects anyone and shows the limit message
     * every time.
     */
    private int maxSelect = 0;
    /**
     * Inflated on the first onCreateView only; later calls return this same view after detaching
     * it from its old parent.
     */
    private View rootView;
    private View searchLayout;
    private View emptyTip;
    private TextView newFocusBadge;
    private View focusLayout;
    private View searchHint;
    /**
     * From the "face2face" argument, default false. The face-to-face button stays visible only for
     * the create-group type when this is true.
     */
    private boolean isFace2Face;
    /**
     * From the "chatId" argument. It is passed to the adapter, sent to the focus page as "userId",
     * and used as the key for loading the sender row in the card dialogs.
     */
    String chatId;


    /**
     * The same instance must be passed to both observe calls below, because unregistering only
     * works with the reference that was registered.
     */
    private Observer<List<NimUserInfo>> userInfoObserver = users -> {
    };

    /**
     * Needs rootView and listType to be set already. It runs before the presenter exists, which is
     * fine because the presenter is only used inside the text watcher, and that runs on user
     * edits.
     */
    private void initViews() {

        rootView.findViewById(R.id.id_img_left).setOnClickListener(this);
        // Every type other than create-group-with-face2face hides this button, so its click branch
        // in onClick is reachable only in that case.
        if ("type_create_group".equals(listType) && isFace2Face) {
            rootView.findViewById(R.id.face2face).setOnClickListener(this);
        } else {
            rootView.findViewById(R.id.face2face).setVisibility(View.GONE);
        }
        emptyTip = rootView.findViewById(R.id.contact_list_empty_tip);
        searchLayout = rootView.findViewById(R.id.contact_list_search_layout);
        focusLayout = rootView.findViewById(R.id.contact_list_focus_layout);
        newFocusBadge = rootView.findViewById(R.id.contacts_new_focus);
        rightText = rootView.findViewById(R.id.id_text_right);
        searchBar = rootView.findViewById(R.id.search_bar);
        searchHint = rootView.findViewById(R.id.search_hint);
        focusLayout.setOnClickListener(this);

        // The selection types start with the confirm label shown but disabled. setFriendFlag
        // enables it once the presenter reports a usable selection.
        if ("type_create_group".equals(listType)
                || "type_group_member_add".equals(listType)
                || "type_create_group_video_chat".equals(listType)
                || "type_group_member_del".equals(listType)) {
            rightText.setOnClickListener(this);
            rightText.setVisibility(View.VISIBLE);
            rightText.setEnabled(false);
            rightText.setText("确定");
        } else if ("type_friend".equals(listType)) {
            rightIcon = rootView.findViewById(R.id.id_img_right);
            rightIcon.setImageResource(R.drawable.ic_person_add);
            rightIcon.setVisibility(View.VISIBLE);
            rightIcon.setOnClickListener(this);
        }
        TextView tv_maintitle = rootView.findViewById(R.id.id_tv_maintitle);
        // Sets the title for each type. Only the contacts, video-chat and share types change the
        // focus and search rows here; the other types keep whatever visibility the layout sets for
        // them.
        if ("type_friend".equals(listType)) {
            tv_maintitle.setText("通讯录");
            focusLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
        } else if ("type_create_group".equals(listType)) {
            tv_maintitle.setText("选择联系人");
        } else if ("type_group_member_add".equals(listType)) {
            tv_maintitle.setText("选择联系人");
        } else if ("type_create_group_video_chat".equals(listType)) {
            tv_maintitle.setText("选择联系人");
            focusLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        } else if ("type_share_id".equals(listType)
                || "type_share_findcar".equals(listType)
                || "type_share_sellcar".equals(listType)) {
            tv_maintitle.setText("选择联系人");
            focusLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        } else if ("type_group_member_del".equals(listType)) {
            tv_maintitle.setText("移除群成员");
        }

        sideBar = rootView.findViewById(R.id.contact_zsidebar);
        contactList = rootView.findViewById(R.id.contact_list);

        // Each finished edit re-filters the list through the presenter using the full current
        // text, not just the change.
        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                presenter.filter(s.toString());
                // The hint and the focus entry are shown only while the query is empty. Typing "a"
                // hides both, and deleting it brings both back.
                StringBuffer strs = new StringBuffer(s);
                searchHint.setVisibility(TextUtils.isEmpty(strs.toString()) ? View.VISIBLE : View.GONE);
                focusLayout.setVisibility(TextUtils.isEmpty(strs.toString()) ? View.VISIBLE : View.GONE);
            }
        });

    }


    /**
     * Passing true registers the observer for user info updates with the NIM user service.
     */
    private void observeUserInfo() {
        NIMSDK.getUserServiceObserve().observeUserInfoUpdate(userInfoObserver, true);
    }

    /**
     * Passing false with the same observer instance removes the registration made above.
     */
    private void unobserveUserInfo() {
        NIMSDK.getUserServiceObserve().observeUserInfoUpdate(userInfoObserver, false);
    }


    /**
     * The first call builds the adapter, layout manager, sticky headers and side bar index. Later
     * calls only replace the items and show the empty tip when the new list has no entries.
     */
    private void setupList(List<? extends IMUserBean> users) {
        if (adapter == null) {
            adapter = new ContactListAdapter2(getActivity(), listType, chatId, users);

            CustomLinearLayoutManager layout = new CustomLinearLayoutManager(getActivity(), CustomLinearLayoutManager.VERTICAL,
                    false);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            contactList.setLayoutManager(layoutManager);
            contactList.setAdapter(adapter);


            // The decoration draws section headers from the adapter and caches them, so the
            // observer below drops that cache whenever the adapter reports a full data change.
            final StickyHeaderDecoration lineItemDecoration = new StickyHeaderDecoration(adapter);
            contactList.addItemDecoration(lineItemDecoration);
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    lineItemDecoration.clearHeaderCache();//数据改变时重新计算所有的悬浮栏内容
                }
            });
            // Links the alphabet side bar to the list so tapping a letter can scroll the list.
            sideBar.setupWithRecycler(contactList);
            adapter.setItemClickListener(new ContactListAdapter2.OnItemClickListener() {

                @Override
                public void onItemClick(View view) {
                    // Maps the tapped row view back to its adapter position, which is what every
                    // presenter call below expects as input.
                    int position = contactList.getChildAdapterPosition(view);
                    if ("type_friend".equals(listType)) {
                        presenter.updateCount(position);
                    } else if ("type_group_member_del".equals(listType)
                            || "type_group_member_add".equals(listType)
                            || "type_create_group".equals(listType)) {
                        presenter.setMaxCount(position);
                    } else if ("type_create_group_video_chat".equals(listType)) {
                        // Selection is allowed only while the selected count is below the limit.
                        // With max 9 and 9 already picked, the tap shows the limit message instead
                        // of selecting.
                        if (maxSelect > 0 && presenter.getSelectedCount() < maxSelect) {
                            presenter.setMaxCount(position);
                        } else {
                            showMessage("最多可选择" + maxSelect + "人");
                        }
                    } else if ("type_share_id".equals(listType)) {
                        // Without arguments the sender name falls back to an empty string.
                        String sendName = arguments != null ? arguments.getString("sendName") : "";
                        presenter.showMessage(position, sendName);
                    } else if ("type_share_findcar".equals(listType)
                            || "type_share_sellcar".equals(listType)) {
                        // The car share types need the arguments, because the presenter forwards
                        // them to openUserDetail and the dialog reads the car fields from them.
                        if (arguments != null) {
                            presenter.showMessageWithArgs(position, listType, arguments);
                        }
                    }
                }

                @Override
                public void onItemCheckedChanged(int pos, boolean isChecked) {

                }
            });
        } else {
            adapter.updateItems(users);
            // Only this branch toggles the empty tip.
            emptyTip.setVisibility(users.size() == 0 ? View.VISIBLE : View.GONE);
        }

    }

    /**
     * Posts to the UI thread because it may run from a login callback. The host activity is
     * finished after the chat opens, so going back does not return to this list.
     */
    private void startChat(String contactId) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ChatActivity.startChat(getActivity(), SessionTypeEnum.P2P, contactId);
                getActivity().finish();
            }
        });
    }

    /**
     * Returns the host activity, which is null while the fragment is not attached.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }


    /**
     * Dispatches clicks by view id.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.id_img_left) {
            getActivity().finish();
        } else if (viewId == R.id.id_text_right) {
            // The confirm label hands the current selection to the presenter, and the presenter's
            // outcome arrives later through loadSession.
            presenter.filterMember();
        } else if (viewId == R.id.id_img_right) {
            startActivity(new Intent(getActivity(), AddFriendActivity.class));
        } else if (viewId == R.id.face2face) {
            Intent intent = new Intent(getActivity(), Face2faceCreateGroup.class);
            getActivity().startActivity(intent);
        } else if (viewId == R.id.contact_list_focus_layout) {
            // The focus page gets chatId under "userId" and is started for a result with request
            // code 0.
            Bundle bundle = new Bundle();
            bundle.putString("userId", chatId);
            RouteNavigator.navigateForResultWithBundle("/app_ecar/main_new_focus", getActivity(),
                    0, bundle);
        }
    }

    /**
     * Returning null when arguments are missing also finishes the host activity. In that case
     * rootView is already set but the presenter is not, which is why onResume and onDestroy check
     * the presenter for null.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.layout_personlist_test, null);
            arguments = getArguments();
            if (arguments == null) {
                getActivity().finish();
                return null;
            }
            listType = arguments.getString("type");
            chatId = arguments.getString("chatId");
            isFace2Face = arguments.getBoolean("face2face", false);
            // Defaults to 0 when "max" is absent, so the video-chat limit then blocks every
            // selection.
            maxSelect = arguments.getInt("max");
            String groupId = arguments.getString("group_id");
            // Unchecked cast of the serialized member list. It may be null if the key is missing,
            // and it is passed on to the presenter as-is.
            List<IMUserBean> memberList = (List<IMUserBean>) arguments.getSerializable("member_info");
            initViews();
            presenter = new ContactSelectPresenter(getActivity(), listType);
            presenter.attachView(this);
            presenter.setGroupId(groupId);
            // The member-removal type wraps the members as selectable entries (with false passed
            // as the first argument) before showing them; video chat shows the list directly;
            // every other type appends the list to the presenter's users.
            if ("type_group_member_del".equals(listType)) {
                presenter.showGroupMembers(presenter.convertToSelectable(false, memberList));
            } else if ("type_create_group_video_chat".equals(listType)) {
                presenter.showMembers(memberList);
            } else {
                presenter.appendUsers(memberList);
            }
        }

        // A view can have only one parent, so the cached rootView must be removed from its
        // previous container before the fragment returns it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Detaching stops the presenter from calling back into this fragment after it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Runs on every resume, including the return from pages opened here such as the focus page, so
     * this presenter call repeats each time the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.showProgress(12);
        }
    }

    /**
     * Forwards the friend list straight to the presenter, which later delivers display data
     * through showSearchResult.
     */
    @Override
    public void showFriendList(List<? extends IMUserBean> friends) {
        presenter.showUsers(friends);
    }


    /**
     * With the IM logged in the chat opens at once. Otherwise it logs in first and keeps the
     * progress dialog up until either callback arrives.
     */
    @Override
    public void searchByKeyword(String contactName) {
        // The argument is used as the contact id of the one-to-one chat.
        if (ImChatManager.isLogined()) {
            startChat(contactName);
        } else {
            showProgress(true);
            // Both callbacks dismiss the progress dialog first; only success goes on to open the
            // chat.
            ImChatManager.loginWithSign(new XTBaseBribery() {
                @Override
                public void onFailure(Object o) {
                    super.onFailure(o);
                    showProgress(false);
                    showMessage(getString(R.string.im_message_service_error));
                }

                @Override
                public void onSuccess(Object o) {
                    showProgress(false);
                    startChat(contactName);
                }
            });
        }
    }


    /**
     * The card dialog appears only when the contact's position and company are both non-empty and
     * the current chat user's info also loads. If the first check fails, or either lookup
     * fails, the presenter is notified instead.
     */
    private void showIdCardDialog(final IMUserBean userBean, String extra) {
        final CommonDialog cd = new CommonDialog(getActivity());
        cd.setCanceledOnTouchOutside(true);
        final View dialogView = LayoutInflater.from(getActivity()).
                inflate(R.layout.layout_chat_message_dialog, null);
        dialogView.findViewById(R.id.chat_message_dia_idcard_layout).setVisibility(View.VISIBLE);
        final TextView sendNameView = dialogView.findViewById(R.id.chat_message_dia_send_info_name);
        final ImageView sendHeadView = dialogView.findViewById(R.id.chat_message_dia_send_info_head);
        final ImageView headView = dialogView.findViewById(R.id.id_iv_headImg);
        final TextView nickNameView = dialogView.findViewById(R.id.id_tv_name);
        final TextView jobView = dialogView.findViewById(R.id.id_tv_job);
        final TextView companyView = dialogView.findViewById(R.id.id_tv_company);

        // The first lookup reads the contact's extra info (position and company) for the card
        // body.
        NIMUserInfoGetter.getIdCardExInfo(userBean.getUserId(), new NIMUserInfoGetter.OnUserAndExInfoAwarded() {
            @Override
            public void onAwarded(NimUserInfo userInfo, IMConvsInfoEx conInfo) {
                String position = conInfo.getPosition();
                String companyName = conInfo.getCompanyName();
                if (!TextUtils.isEmpty(position) && !TextUtils.isEmpty(companyName)) {
                    jobView.setText(position);
                    companyView.setText(companyName);
                    // The second lookup, keyed by chatId, fills the sender row with that user's
                    // avatar, while the sender name comes from extra.
                    NIMUserInfoGetter.getUserAndExInfo(chatId, new NIMUserInfoGetter.OnUserAndExInfoAwarded() {
                        @Override
                        public void onAwarded(NimUserInfo userInfo, IMConvsInfoEx conInfo) {
                            GlideUtils.with(getActivity())
                                    .load(userInfo.getAvatar())
                                    .apply(RequestOptions.circleCropTransform())
                                    .placeholder(R.drawable.defalut_head_icon)
                                    .dontAnimate().into(sendHeadView);
                            sendNameView.setText(extra);
                            nickNameView.setText(userBean.getUserNickName());
                            // Confirming returns the picked contact to the calling activity under
                            // "userBean" with RESULT_OK and closes this screen.
                            dialogView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cd.cancel();
                                    Intent intent = new Intent();
                                    intent.putExtra("userBean", userBean);
                                    getActivity().setResult(Activity.RESULT_OK, intent);
                                    getActivity().finish();
                                }
                            });
                            dialogView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    cd.cancel();
                                }
                            });
                            GlideUtils.with(getActivity())
                                    .load(userBean.getUserHeadImg())
                                    .apply(RequestOptions.circleCropTransform())
                                    .placeholder(R.drawable.defalut_head_icon)
                                    .dontAnimate().into(headView);
                            // The dialog is shown only here, after both lookups succeed, so any
                            // failure path leaves it unshown.
                            cd.setContentView(dialogView);
                            cd.showIfNotShowing();
                        }

                        @Override
                        public void onFailed() {
                            presenter.notifyUserUpdated(userBean.getUserId(), userBean, extra);
                        }
                    });
                } else {
                    presenter.notifyUserUpdated(userBean.getUserId(), userBean, extra);
                }
            }

            @Override
            public void onFailed() {
                presenter.notifyUserUpdated(userBean.getUserId(), userBean, extra);
            }
        });
    }

    /**
     * setupList touches views, so it is posted to the UI thread, since the presenter may deliver
     * results on another thread.
     */
    @Override
    public void showSearchResult(List<? extends IMUserBean> user) {
        ThreadUtils.runOnUiThread(() -> setupList(user));
    }

    /**
     * Uses the shared ProgressDialogHelper instance, so a show call here and a dismiss call from
     * any other place act on the same dialog.
     */
    @Override
    public void showProgress(boolean show) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (show)
                    ProgressDialogHelper.getInstance().showLoading(getActivity());
                else
                    ProgressDialogHelper.getInstance().dismissProgress();
            }
        });

    }

    /**
     * Posted to the UI thread, because item taps and presenter callbacks both call this.
     */
    @Override
    public void showMessage(String str) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showToast(getActivity(), str);
            }
        });

    }

    /**
     * Create-group opens the new session; member add or remove posts a change event for other
     * screens listening on the default EventBus; every type then finishes the host activity.
     */
    @Override
    public void loadSession(SessionTypeEnum sessionType, String chatId) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if ("type_create_group".equals(listType)) {
                    ChatActivity.startChat(getContext(), sessionType, chatId);
                }

                if (("type_group_member_del".equals(listType))
                        || ("type_group_member_add".equals(listType))) {
                    EventBus.getDefault().post(new MessageEvent("type_im_group_member_change"));
                }
                getActivity().finish();
            }
        });

    }

    /**
     * The first argument becomes the confirm label's text. Enabled draws it in the primary colour
     * and disabled in the main background colour.
     */
    @Override
    public void setFriendFlag(String color, boolean enabled) {
        rightText.setText(color);
        rightText.setEnabled(enabled);
        int color1 = enabled ? getResources().getColor(com.ralreno.im.R.color.colorPrimary)
                :
                getResources().getColor(com.ralreno.im.R.color.colorMainBg);
        rightText.setTextColor(color1);
    }

    /**
     * The ID-card share path goes through the two-lookup card dialog.
     */
    @Override
    public void onUserSelected(IMUserBean userBean, String extra) {
        showIdCardDialog(userBean, extra);
    }

    /**
     * The car share path goes through the car dialog, which receives the same arguments bundle.
     */
    @Override
    public void openUserDetail(IMUserBean userBean, String extra, Bundle argus) {
        showCarShareDialog(userBean, extra, argus);
    }

    /**
     * Updates the new-focus badge on the UI thread.
     */
    @Override
    public void loadPage(int unreadCount) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Counts above 99 are capped in the text. For example 150 shows "99+", 5 shows
                // "5", and 0 or less hides the badge.
                if (unreadCount > 0) {
                    newFocusBadge.setVisibility(View.VISIBLE);
                    if (unreadCount > 99)
                        newFocusBadge.setText("99+");
                    else
                        newFocusBadge.setText(String.valueOf(unreadCount));
                } else {
                    newFocusBadge.setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * Unlike the card dialog, this one is shown right away; the sender avatar is filled in
     * whenever the lookup returns, and a failed lookup leaves the header image as the layout draws
     * it.
     */
    private void showCarShareDialog(IMUserBean userBean, String extra, Bundle argus) {
        final CommonDialog cd = new CommonDialog(getActivity());
        cd.setCanceledOnTouchOutside(true);
        final View dialogView = LayoutInflater.from(getActivity()).
                inflate(R.layout.layout_chat_message_dialog, null);
        dialogView.findViewById(R.id.chat_message_dia_car_layout).setVisibility(View.VISIBLE);
        final TextView sendNameView = dialogView.findViewById(R.id.chat_message_dia_send_info_name);
        final ImageView sendHeadView = dialogView.findViewById(R.id.chat_message_dia_send_info_head);
        NIMUserInfoGetter.getUserAndExInfo(userBean.getUserId(), new NIMUserInfoGetter.OnUserAndExInfoAwarded() {
            @Override
            public void onAwarded(NimUserInfo userInfo, IMConvsInfoEx conInfo) {
                GlideUtils.with(getActivity())
                        .load(userInfo.getAvatar())
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.defalut_head_icon)
                        .dontAnimate().into(sendHeadView);
            }

            @Override
            public void onFailed() {

            }
        });
        final TextView carDesView = dialogView.findViewById(R.id.chat_message_dia_car_des);
        // Only the two car share types reach this method. Find uses the "find_title" and
        // "find_time" keys, while sell uses "sell_title" and "sell_price".
        if (listType.equals("type_share_findcar")) {
            final TextView findRightBottomView = dialogView.findViewById(R.id.chat_message_dia_car_find_rightbottom);
            carDesView.setText(argus.getString("find_title"));
            findRightBottomView.setText(argus.getString("find_time"));
        } else if (listType.equals("type_share_sellcar")) {
            final TextView sellRightBottomView = dialogView.findViewById(R.id.chat_message_dia_car_rightbottom);
            carDesView.setText(argus.getString("sell_title"));
            sellRightBottomView.setText(argus.getString("sell_price"));
        }
        // The name row in the header shows the picked contact's nickname.
        sendNameView.setText(userBean.getUserNickName());

        // Confirming stores extra as "shareType" in the shared arguments bundle, then opens the
        // one-to-one chat with that bundle and finishes this screen.
        dialogView.findViewById(R.id.ok).setOnClickListener((v) -> {
            cd.cancel();
            argus.putString("shareType", extra);
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtra("chatId", userBean.getUserId());
            intent.putExtra("chatType", SessionTypeEnum.P2P);
            intent.putExtras(argus);
            ChatActivity.startChatWithBundle(getActivity(), userBean.getUserId(), SessionTypeEnum.P2P, extra, argus);
            getActivity().finish();
        });
        dialogView.findViewById(R.id.cancel).setOnClickListener((v) -> {
            cd.cancel();
        });

        cd.setContentView(dialogView);
        cd.showIfNotShowing();

    }

    /**
     * Like the ID-card dialog, but position and company come from the given personBean with no
     * emptiness check. The result also carries them as "id_position" and "id_company". The dialog
     * appears only if the lookup for chatId succeeds; on failure nothing is shown.
     */
    @Override
    public void saveUserInfo(PersonalInfoBean personBean, IMUserBean userBean, String nickName) {
        String mPosition = personBean.getPosition();
        String companyName = personBean.getCompanyName();
        final CommonDialog cd = new CommonDialog(getActivity());
        cd.setCanceledOnTouchOutside(true);
        final View dialogView = LayoutInflater.from(getActivity()).
                inflate(R.layout.layout_chat_message_dialog, null);
        dialogView.findViewById(R.id.chat_message_dia_idcard_layout).setVisibility(View.VISIBLE);
        final TextView sendNameView = dialogView.findViewById(R.id.chat_message_dia_send_info_name);
        final ImageView sendHeadView = dialogView.findViewById(R.id.chat_message_dia_send_info_head);
        final ImageView headView = dialogView.findViewById(R.id.id_iv_headImg);
        final TextView nickNameView = dialogView.findViewById(R.id.id_tv_name);
        final TextView jobView = dialogView.findViewById(R.id.id_tv_job);
        final TextView companyView = dialogView.findViewById(R.id.id_tv_company);
        jobView.setText(mPosition);
        companyView.setText(companyName);
        NIMUserInfoGetter.getUserAndExInfo(chatId, new NIMUserInfoGetter.OnUserAndExInfoAwarded() {
            @Override
            public void onAwarded(NimUserInfo userInfo, IMConvsInfoEx conInfo) {
                GlideUtils.with(getActivity())
                        .load(userInfo.getAvatar())
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.defalut_head_icon)
                        .dontAnimate().into(sendHeadView);
                sendNameView.setText(nickName);
                nickNameView.setText(userBean.getUserNickName());
                dialogView.findViewById(R.id.ok).setOnClickListener((v) -> {
                    cd.cancel();
                    Intent intent = new Intent();
                    intent.putExtra("userBean", userBean);
                    intent.putExtra("id_position", mPosition);
                    intent.putExtra("id_company", companyName);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                });
                dialogView.findViewById(R.id.cancel).setOnClickListener((v) -> {
                    cd.cancel();
                });
                GlideUtils.with(getActivity())
                        .load(userBean.getUserHeadImg())
                        .apply(RequestOptions.circleCropTransform())
                        .placeholder(R.drawable.defalut_head_icon)
                        .dontAnimate().into(headView);
                cd.setContentView(dialogView);
                cd.showIfNotShowing();
            }

            @Override
            public void onFailed() {

            }
        });
    }


}
