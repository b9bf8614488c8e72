/*
 * Drives a contact and group-member picker for an instant-messaging screen, with its behaviour
 * chosen by the mode string given to the constructor. Lists come from the NIM friend service
 * (appendUsers), from team members (showMembers, showGroupMembers) or from a caller (showUsers).
 * Each list is converted to beans, wrapped as selectable entries where the mode needs checkboxes,
 * and handed to the attached view. The users field holds the full list and filteredUsers holds the
 * last keyword match, and every position-based callback indexes filteredUsers when it is non-empty
 * and users otherwise. filterMember then acts on the checked entries: it creates a team, adds or
 * removes members of groupId, or starts a group video chat.
 */
package com.ralreno.im.imui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import callback.HttpCallback2;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.XTBaseBribery;
import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamBeInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamExtensionUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamInviteModeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamUpdateModeEnum;
import com.netease.nimlib.sdk.team.constant.VerifyTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.ralreno.im.R;
import com.ralreno.im.imui.contacts.MessageBoxApi;
import com.ralreno.im.imui.contacts.MessageListBean;
import com.ralreno.im.imui.personinfo.PersonalInfoBean;
import com.ralreno.im.model.IMUserBean;
import com.ralreno.im.model.IMUserBeanExGroupSelect;
import com.ralreno.im.model.MessageBean;
import com.ralreno.im.model.nim.userinfo.NIMUserNameGetter;
import com.ralreno.im.ui.view.PersonHomeNavigator;

import com.bridevo.logger.Logger2;

import pinyin.PinyinHelper;
import pinyin.SortComparator;

import response.HttpResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All UI updates in this class go through ifViewAttached, which calls back into an object of type
 * ImUiContracts.MemberPresenter.
 */
public class ContactSelectPresenter extends BasePresenter<ImUiContracts.MemberPresenter> implements ImUiContracts.MemberSelectView, ImUiContracts.GroupSelectView {

    private static final String TAG = "o1";
    private Context context;
    /**
     * Compared against the literals type_create_group, type_group_member_add,
     * type_group_member_del and type_create_group_video_chat. Any other value leaves the list from
     * appendUsers unwrapped and makes filterMember do nothing.
     */
    private String mode = "";
    /**
     * Full list the view is showing; list positions index it whenever filteredUsers is empty. In
     * the selectable modes its entries are IMUserBeanExGroupSelect, and the selection methods cast
     * to that type.
     */
    private List<? extends IMUserBean> users;

    private PinyinHelper pinyinHelper;
    private SortComparator sortComparator;
    /**
     * Target team id, set through setGroupId. filterMember refuses the add, remove and video-chat
     * actions while it is empty and shows a message instead.
     */
    private String groupId = "";
    /**
     * Last non-empty search result, reset to an empty list when the keyword is cleared. While it
     * has entries, positions from the view refer to it rather than to users.
     */
    private List<? extends IMUserBean> filteredUsers = new ArrayList<>();

    /**
     * The pinyin helper and comparator built here feed assignSortLetter and the A–Z sorts in
     * filterMembers and showGroupMembers.
     */
    public ContactSelectPresenter(Context context, String mode) {
        this.mode = mode;
        this.context = context;
        sortComparator = new SortComparator();
        pinyinHelper = PinyinHelper.getInstance();
    }

    /**
     * Only the delete mode yields true, which is passed on to convert2Ex when entries are wrapped.
     */
    private boolean isGroupMemberDelMode(String mode) {
        if ("type_group_member_del".equals(mode)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears mode and the full list; groupId and filteredUsers keep their values.
     */
    @Override
    public void detachView() {
        super.detachView();
        this.mode = "";
        this.users = null;
    }
    /**
     * The shown list always comes from the cached NIM friend list. The parameter only serves as
     * the set to exclude (add mode) or to pre-check and lock (create mode). Example: in add mode
     * with friends A, B and C and existing members [B], the view gets A and C.
     */
    @Override
    public void appendUsers(List<? extends IMUserBean> users) {
        ifViewAttached((v) -> {
            v.showProgress(true);
        });
        List<Friend> friendList = NIMSDK.getFriendService().getFriends();
        List<IMUserBean> userBeans = new ArrayList<>();
        if (friendList != null) userBeans = convertFriends(friendList);

        // Entries are wrapped before the mode-specific steps below because markCheckedUsers casts
        // every entry to IMUserBeanExGroupSelect.
        if("type_create_group".equals(mode) ||
                "type_group_member_add".equals(mode) ||
                "type_group_member_del".equals(mode)) {
            this.users = convertToSelectable(isGroupMemberDelMode(mode), userBeans);
        } else {
            this.users = userBeans;
        }

        // An empty friend list shows an empty list and skips the exclusion and pre-check steps.
        if (userBeans == null || userBeans.isEmpty()) {
            showList(new ArrayList<>());
        } else {
            if("type_group_member_add".equals(mode)) {
                // removeExistingMembers drops matching entries from this.users in place and
                // returns that same list.
                this.users = removeExistingMembers(this.users, users);
            } else if("type_create_group".equals(mode)) {
                if (users != null && users.size() > 0) {
                    this.users = markCheckedUsers(users, this.users);
                }
            }
            showList(this.users);
        }
        ifViewAttached((v) -> {
            v.showProgress(false);
        });
    }

    /**
     * Refreshes each entry from the NIM caches, assigns its index letter, sorts the list in place
     * and shows it. A null or empty list shows nothing. The sorted list is not stored in users, so
     * filter and the position-based methods keep using whatever users held before.
     */
    @Override
    public void showGroupMembers(List<IMUserBeanExGroupSelect> _users) {
        if (_users != null && _users.size() > 0) {
            for (int i = 0; i < _users.size(); i++) {
                IMUserBeanExGroupSelect item = _users.get(i);

                //更新昵称和头像
                UserInfo userInfo = NIMSDK.getUserService().getUserInfo(item.getUserId());
                if(userInfo != null){
                    item.setUserNickName(userInfo.getName());
                    item.setUserHeadImg(userInfo.getAvatar());
                }

                //更新备注名
                Friend friend = NIMSDK.getFriendService().getFriendByAccount(item.getUserId());
                if(friend != null){
                    item.setUserRemark(friend.getAlias());
                }

                // The checked and disabled flags are read before assignSortLetter and written back
                // onto the object it returns, so the selection state survives the letter
                // assignment.
                boolean isChecked = item.isChecked();
                boolean isDisable = item.isDisable();

                IMUserBeanExGroupSelect sortUser =
                        (IMUserBeanExGroupSelect) assignSortLetter(item);
                sortUser.setChecked(isChecked);
                sortUser.setDisable(isDisable);
            }

            Collections.sort(_users, sortComparator);
            showList(_users);
        }
    }

    /**
     * Runs the action for the current mode on the checked entries. Every mode except team creation
     * needs a non-empty groupId first.
     */
    @Override
    public void filterMember() {
        if("type_create_group".equals(mode)) {
            createGroup();
        } else if("type_group_member_add".equals(mode)) {
            if(StringUtils.isEmpty(groupId)){
                ifViewAttached((v) -> {
                    v.showMessage("群组ID为空");
                });
                return;
            }
            addGroupMembers(groupId);
        } else if("type_group_member_del".equals(mode)) {
            if(StringUtils.isEmpty(groupId)){
                ifViewAttached((v) -> {
                    v.showMessage("群组ID为空");
                });
                return;
            }
            removeGroupMembers(groupId);
        } else if("type_create_group_video_chat".equals(mode)) {
            if(StringUtils.isEmpty(groupId)){
                ifViewAttached((v) -> {
                    v.showMessage("群组ID为空");
                });
                return;
            }
            createGroupVideoChat();
        }
    }

    @Override
    public void filter(String keyword) {
        // Nothing happens until a non-empty list has been loaded.
        if (users == null || users.size() == 0) return;

        // An empty keyword restores the full list and clears filteredUsers, so positions index
        // users again.
        if (StringUtils.isEmpty(keyword)) {
            ifViewAttached((v) -> {
                v.showFriendList(users);
            });
            filteredUsers = new ArrayList<>();
        } else {
            List<IMUserBean> friendUserBeans = null;
            List<IMUserBeanExGroupSelect> friendUserBeansEx = null;
            // The type of the first entry picks which result list is built, and every match goes
            // into that list.
            if(users.get(0) instanceof IMUserBeanExGroupSelect){
                friendUserBeansEx = new ArrayList<>();
            } else {
                friendUserBeans = new ArrayList<>();
            }

            for (int i = 0; i < users.size(); i++) {
                // Case-insensitive substring match on nickname or remark, where empty fields never
                // match. Example: the keyword "Li" matches the nickname "lily" because both sides
                // are lowercased.
                if ((!StringUtils.isEmpty(users.get(i).getUserNickName()) && users.get(i).getUserNickName().toLowerCase().contains(keyword.toLowerCase())) ||
                        (!StringUtils.isEmpty(users.get(i).getUserRemark()) && users.get(i).getUserRemark().toLowerCase().contains(keyword.toLowerCase()))) {
                    if(friendUserBeans != null){
                        friendUserBeans.add(users.get(i));
                    } else {
                        friendUserBeansEx.add((IMUserBeanExGroupSelect) users.get(i));
                    }
                }
            }

            // 通知View处理结果
            if(friendUserBeans != null){
                filteredUsers = friendUserBeans;
                List<IMUserBean> finalFriendList = friendUserBeans;
                ifViewAttached((v) -> {
                    v.showSearchResult(finalFriendList);
                });
            } else {
                filteredUsers = friendUserBeansEx;
                List<IMUserBeanExGroupSelect> finalEx = friendUserBeansEx;
                ifViewAttached((v) -> {
                    v.showSearchResult(finalEx);
                });
            }
        }
    }

    /**
     * Collects the checked entries. Exactly one checked user does not create a team; that user's
     * id goes to the view's searchByKeyword and the method returns. Any other count proceeds to
     * createTeam.
     */
    private void createGroup() {
        List<IMUserBean> selectedUsers = new ArrayList<>();
        List<String> userIds = new ArrayList<>();
        for(int i = 0; i < users.size(); i++){
            IMUserBeanExGroupSelect item = (IMUserBeanExGroupSelect) users.get(i);
            if(item.isChecked()){
                selectedUsers.add(item);
                userIds.add(item.getUserId());
            }
        }

        if (userIds.size() == 1) {
            ifViewAttached((v) -> {
                v.searchByKeyword(userIds.get(0));
            });
            return;
        }

        //群名称
        String groupName = context.getString(R.string.default_group_name);
        String memberNames = buildGroupName(selectedUsers);

        //群类型
        TeamTypeEnum teamType = TeamTypeEnum.Advanced;

        HashMap<TeamFieldEnum, Serializable> fields = new HashMap<>();
        fields.put(TeamFieldEnum.Name,groupName);
        fields.put(TeamFieldEnum.Introduce,"");
        fields.put(TeamFieldEnum.VerifyType,VerifyTypeEnum.Free);
        fields.put(TeamFieldEnum.BeInviteMode,TeamBeInviteModeEnum.NoAuth);
        fields.put(TeamFieldEnum.InviteMode,TeamInviteModeEnum.All);
        fields.put(TeamFieldEnum.TeamUpdateMode,TeamUpdateModeEnum.All);
        fields.put(TeamFieldEnum.TeamExtensionUpdateMode,TeamExtensionUpdateModeEnum.All);
        // If building the JSON fails, the Extension field is left out and the team is still
        // created.
        try {
            JSONObject object = new JSONObject();
            object.put("name",memberNames);
            fields.put(TeamFieldEnum.Extension,object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ifViewAttached((v) -> {
            v.showProgress(true);
        });


        final List<String> finalUserIds = userIds;
        // The team is created with an empty postscript and the checked ids as its initial members.
        NIMSDK.getTeamService().createTeam(fields, teamType, "", finalUserIds).setCallback(new RequestCallback<CreateTeamResult>() {
            @Override
            public void onSuccess(CreateTeamResult createTeamResult) {
                Logger2.log(TAG, "create group succ, groupId:" + createTeamResult.getTeam().getId());

                //创建最近联系人
                NIMSDK.getMsgService().createEmptyRecentContact(createTeamResult.getTeam().getId(), SessionTypeEnum.Team, 0, System.currentTimeMillis(), true);

                // The progress indicator is hidden and the new team's session opened only after
                // the empty recent contact has been created.
                ifViewAttached((v) -> {
                    v.showProgress(false);
                    v.loadSession(SessionTypeEnum.Team, createTeamResult.getTeam().getId());
                });

                String nameTemp = "";
                for(int i = 0; i < finalUserIds.size(); i++){
                    if(i == 0){
                        nameTemp =  finalUserIds.get(i);
                    } else {
                        nameTemp = nameTemp + "," + finalUserIds.get(i);
                    }
                }
            }

            @Override
            public void onFailed(int code) {
                Logger2.log(TAG, "create group onFailed, groupId:" + code);
                ifViewAttached((v) -> {
                    v.showProgress(false);
                });
                ifViewAttached((v) -> {
                    v.showMessage("创建失败" + code);
                });
            }

            @Override
            public void onException(Throwable c) {
                ifViewAttached((v) -> {
                    v.showProgress(false);
                });

                ifViewAttached((v) -> {
                    // Exceptions carry no code, so the message uses a fixed -100 suffix in place
                    // of the code that onFailed shows.
                    v.showMessage("创建失败" + "-100");
                });
            }
        });
    }

    // 判断用户是否已经被选中
    private List<? extends IMUserBean> markCheckedUsers(List<? extends IMUserBean> selectedUsers, List<? extends IMUserBean> fulls) {
        // Passed-in users are matched to the full list by userId and become checked and disabled,
        // so they cannot be unselected. fulls is modified in place and returned. Each full entry
        // is cast to IMUserBeanExGroupSelect, so fulls must already be wrapped.
        for (IMUserBean fullUser : fulls) {
            for (IMUserBean selectedUser : selectedUsers) {
                if (fullUser.getUserId().equals(selectedUser.getUserId())) {
                    IMUserBeanExGroupSelect exUser = (IMUserBeanExGroupSelect) fullUser;
                    exUser.setDisable(true); // 设置为不能点击
                    exUser.setChecked(true); // 设置为选中
                }
            }
        }
        return fulls;
    }

    /**
     * The nickname comes from NIMUserNameGetter.getShowNameBlock with an empty second argument,
     * and the avatar comes from the cached NIM user info when present. No remark is set, so filter
     * matches team members by nickname only.
     */
    private List<IMUserBean> convertTeamMembers(List<TeamMember> _users) {
        List<IMUserBean> imUserBeans = new ArrayList<>();
        if (_users != null && _users.size() > 0) {
            for (int i = 0; i < _users.size(); i++) {
                IMUserBean userBean = new IMUserBean();
                userBean.setUserId(_users.get(i).getAccount());

                String nickName;
                nickName = NIMUserNameGetter.getShowNameBlock(_users.get(i).getAccount(), "");

                userBean.setUserNickName(nickName);

                UserInfo userInfo = NIMSDK.getUserService().getUserInfo(_users.get(i).getAccount());
                if(userInfo != null){
                    userBean.setUserHeadImg(userInfo.getAvatar());
                }
                imUserBeans.add(userBean);
            }
        }

        return imUserBeans;
      }

    /**
     * Copies account, name and avatar directly from each NimUserInfo; a null or empty input gives
     * an empty list.
     */
    private List<IMUserBean> convertUserInfos(List<NimUserInfo> _users) {
        List<IMUserBean> imUserBeans = new ArrayList<>();
        if (_users != null && _users.size() > 0) {
            for (int i = 0; i < _users.size(); i++) {
                IMUserBean userBean = new IMUserBean();
                userBean.setUserId(_users.get(i).getAccount());
                userBean.setUserNickName(_users.get(i).getName());
                userBean.setUserHeadImg(_users.get(i).getAvatar());
                imUserBeans.add(userBean);
            }
        }

        return imUserBeans;
      }

    /**
     * Sends every checked entry of users, including entries hidden by the current search. An empty
     * selection still calls addMembers. On success the returned account list is not read, and the
     * view's loadSession gets a null type and an empty id.
     */
    private void addGroupMembers(String groupId){
        List<String> memberIds = new ArrayList<>();
          for (int i = 0; i < users.size(); i++) {
              IMUserBeanExGroupSelect userBean = (IMUserBeanExGroupSelect) users.get(i);
            if (userBean.isChecked()) {
                memberIds.add(userBean.getUserId());
            }
        }
          NIMSDK.getTeamService().addMembers(groupId, memberIds).setCallback(new RequestCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> failedAccounts) {
                ifViewAttached((v) -> {
                    v.loadSession(null, "");
                });
            }

            @Override
            public void onFailed(int code) {
                ifViewAttached((v) -> {
                    v.showMessage("添加失败 " + code);
                });
                Logger2.log("group_member", "add failed : code = " + code);
            }

            @Override
            public void onException(Throwable exception) {
                ifViewAttached((v) -> {
                    v.showMessage("添加失败");
                });
                Logger2.log("group_member", "add exception : " + exception);
            }
        });

      }

      /**
       * Same selection rule as addGroupMembers, sent as a removal from groupId; on success the
       * view's loadSession gets a null type and an empty id.
       */
      private void removeGroupMembers(String groupId){
          List<String> memberIds = new ArrayList<>();
          for (int i = 0; i < users.size(); i++) {
              IMUserBeanExGroupSelect userBean = (IMUserBeanExGroupSelect) users.get(i);
              if (userBean.isChecked()) {
                  memberIds.add(userBean.getUserId());
              }
          }
          NIMSDK.getTeamService().removeMembers(groupId, memberIds).setCallback(new RequestCallback<Void>() {
              @Override
              public void onSuccess(Void param) {
                  ifViewAttached((v) -> {
                      v.loadSession(null, "");
                  });
              }

              @Override
              public void onFailed(int code) {
                  ifViewAttached((v) -> {
                      v.showMessage("删除失败 " + code);
                  });
              }

              @Override
              public void onException(Throwable exception) {
                  ifViewAttached((v) -> {
                      v.showMessage("删除失败");
                  });
              }
          });
    }

    /**
     * Shows progress, then collects the checked ids and asks ImChatManager to create a team AV
     * chat room on groupId with a fixed room name. Both success and failure hide the progress
     * again.
     */
    private void createGroupVideoChat() {
        ifViewAttached((v) -> {
            v.showProgress(true);
        });
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            IMUserBeanExGroupSelect userBean = (IMUserBeanExGroupSelect) users.get(i);
            if (userBean.isChecked()) {
                list.add(userBean.getUserId());
            }
        }
        ImChatManager.createTeamAvChatRoom(context, groupId, "ralreno_chat_room", list, new XTBaseBribery() {
            @Override
            public void onSuccess(Object o) {
                ifViewAttached((v) -> {
                    v.showProgress(false);
                    v.loadSession(null, "");
                });
            }
            @Override
            public void onFailure(Object o) {
                super.onFailure(o);
                ifViewAttached((v) -> {
                    v.showProgress(false);
                });

                ifViewAttached((v) -> {
                    v.showMessage("创建失败");
                });
            }
        });
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Joins at most the first 10 nicknames with 、. Example: 12 selected users Ann, Bo, Cy and so
     * on give Ann、Bo、Cy… ending at the tenth name. An empty list gives an empty string.
     */
    private String buildGroupName(List<IMUserBean> selectedUsers) {
        String result= "";
        int count;
        if(selectedUsers.size() > 10){
            count = 10;
        } else {
            count = selectedUsers.size();
        }

        for(int i = 0; i < count; i++){
            IMUserBean item = selectedUsers.get(i);
            if(i == 0){
                result = item.getUserNickName();
            } else {
                result = result + "、" + item.getUserNickName();
            }
        }

        return result;
    }

    /**
     * Delivers the list to the view on the UI thread, so this method can be called from any
     * thread.
     */
    public void showList(List<? extends IMUserBean> users) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<? extends IMUserBean> list = users;
                ifViewAttached((v) -> {
                    v.showFriendList(list);
                });
            }
        });

    }

    /**
     * Resolves the tapped position against filteredUsers or users inside the attached-view
     * callback and passes that user's id to the view's searchByKeyword.
     */
    @Override
    public void updateCount(int position) {
        ifViewAttached((v) -> {
            IMUserBean userBean;
            if(filteredUsers != null && filteredUsers.size() > 0){
                userBean = filteredUsers.get(position);
            } else {
                userBean = users.get(position);
            }
            v.searchByKeyword(userBean.getUserId());
        });
    }

    /**
     * Converts team members and wraps them as selectable whatever the mode, so later checks and
     * toggles can cast them. In delete mode, convertToSelectable leaves the current user out.
     */
    @Override
    public void showMembers(List members) {
        ifViewAttached((v) -> {
            v.showProgress(true);
        });
        List<IMUserBean> userBeans = new ArrayList<>();
        if (members != null) userBeans = convertTeamMembers(members);

        this.users = convertToSelectable(isGroupMemberDelMode(mode), userBeans);
        if (userBeans == null || userBeans.isEmpty()) {
            showList(new ArrayList<>());
        } else {
            showList(this.users);
        }
        ifViewAttached((v) -> {
            v.showProgress(false);
        });
    }

    /**
     * assignSortLetter sets the index letter on the same bean objects and returns them. They go
     * into a new list sorted with the pinyin comparator, and the order of the input list is left
     * unchanged.
     */
    @Override
    public List<IMUserBean> filterMembers(List<? extends IMUserBean> members) {
        List<IMUserBean> result = new ArrayList<>();

        for (int i = 0; i < members.size(); i++) {
            IMUserBean friend = members.get(i);

            IMUserBean sortUser = assignSortLetter(friend);
            result.add(sortUser);
        }

        // 根据a-z进行排序
        Collections.sort(result, sortComparator);

        return result;
    }

    /**
     * Uses the remark if it is non-empty, otherwise the nickname. If the pinyin starts with "z"
     * the letter is "Z"; a digit or symbol gives "#". If toPinyin returns an empty string, the
     * letter is "#".
     */
    private IMUserBean assignSortLetter(IMUserBean friend) {
        // 汉字转换成拼音
        String from = StringUtils.isNotEmpty(friend.getUserRemark()) ?
                friend.getUserRemark() : friend.getUserNickName();
        // 取首字母
        String pinyin = pinyinHelper.toPinyin(from);
        String sortString = StringUtils.isEmpty(pinyin) ? "#" : pinyin.substring(0, 1).toUpperCase();

        // 判断首字母是否为英文字母
        if (sortString.matches("[A-Z]")) {
            friend.setSortLetters(sortString.toUpperCase());
        } else {
            friend.setSortLetters("#");
        }

        return friend;
    }

    /**
     * Replaces users with the sorted list, or with an empty list for null or empty input. The list
     * is shown through showSearchResult rather than showFriendList, and filteredUsers keeps its
     * value.
     */
    @Override
    public void showUsers(List<? extends IMUserBean> users) {
        if (users == null || users.size() <= 0) {
            users = new ArrayList<>();
        } else {
            users = filterMembers(users);
        }
        this.users = users;
        // 通知View显示数据
        List<? extends IMUserBean> finalUsers = users;
        ifViewAttached((v) -> v.showSearchResult(finalUsers));
    }



    /**
     * A friend account without cached user info gets no nickname or avatar. The remark comes from
     * the friend alias.
     */
    private List<IMUserBean> convertFriends(List<Friend> _user){
        List<IMUserBean> imUserBeans = new ArrayList<>();
        if (_user != null && _user.size() > 0) {
            for (int i = 0; i < _user.size(); i++) {
                IMUserBean friend = new IMUserBean();
                friend.setUserId(_user.get(i).getAccount());
                friend.setUserRemark(_user.get(i).getAlias());

                UserInfo userInfo = NIMSDK.getUserService().getUserInfo(_user.get(i).getAccount());

                if (userInfo != null) {
                    friend.setUserNickName(userInfo.getName());
                    friend.setUserHeadImg(userInfo.getAvatar());
                }
                imUserBeans.add(friend);
            }
        }
        return imUserBeans;
    }

    /**
     * Matches entries by userId and removes the matches from fulls through its iterator, so fulls
     * must support removal. The mode check means that in other modes fulls is returned unchanged.
     */
    private List<? extends IMUserBean> removeExistingMembers(List<? extends IMUserBean> fulls, List<? extends IMUserBean> existings) {

        if ("type_group_member_add".equals(mode) && existings != null && existings.size() > 0) {
            // 创建一个Iterator遍历fulls中存在于existings中存的，然后删除它
            Iterator<? extends IMUserBean> iterator = fulls.iterator();
            while (iterator.hasNext()) {
                IMUserBean fullUser = iterator.next();
                for (IMUserBean existingUser : existings) {
                    if (fullUser != null && existingUser != null && fullUser.getUserId().equals(existingUser.getUserId())) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        return fulls;
    }

    /**
     * Requests page 1 of the message list for the given type and counts the items whose readFlag
     * is 0, each item cast to MessageBean.MessageBody. The count goes to the view's loadPage.
     * Example: 5 items with 2 unread give loadPage(2). A null list gives loadPage(0), and a code
     * other than 200 does nothing.
     */
    @Override
    public void showProgress(int type) {
        MessageBoxApi.fetchMessageList(String.valueOf(type), 1, new HttpCallback2<MessageListBean.MsgItemBean>(){

            @Override
            public void onResult(int code, BaseHttpBean<MessageListBean.MsgItemBean> resBean, HttpResponse response) {
                if (code == 200) {
                    ifViewAttached((v) -> {
                        int count = 0;
                        if(resBean.getData().getList() != null){
                            for(int i = 0; i < resBean.getData().getList().size(); i++){
                                if(((MessageBean.MessageBody) resBean.getData().getList().get(i)).getReadFlag() == 0){
                                    count++;
                                }
                            }
                        }

                        v.loadPage(count);
                    });
                }
            }
        });
    }

    /**
     * Opens the resolved user's home page only when the context is an Activity; otherwise the tap
     * has no effect.
     */
    @Override
    public void showPage(int position){
        IMUserBean userBean;
        if(filteredUsers != null && filteredUsers.size() > 0){
            userBean = filteredUsers.get(position);
        } else {
            userBean = users.get(position);
        }

        if (context instanceof Activity)
            PersonHomeNavigator.openPersonHome(((Activity) context), userBean.getUserId());
    }

    /**
     * Entries are counted only when the first entry is a selectable bean, so a plain list gives 0.
     */
    @Override
    public int getSelectedCount() {
        if (users == null || users.size() == 0) return 0;
        int _cnt = 0;
        for (int i = 0; i < users.size(); i++) {
            if (users != null && users.size() > 0 && users.get(0) instanceof IMUserBeanExGroupSelect) {
                if (((IMUserBeanExGroupSelect) users.get(i)).isChecked())
                    _cnt = _cnt + 1;
            }
        }
        return _cnt;
    }

    /**
     * Passes the resolved user and the given mode string to the view's onUserSelected.
     */
    @Override
    public void showMessage(int position, String mode){
        ifViewAttached((v) -> {
            v.onUserSelected(filteredUsers != null && filteredUsers.size() > 0 ? filteredUsers.get(position) : users.get(position), mode);
        });
    }

    /**
     * Same position rule as showMessage; the user, mode and extra arguments go to openUserDetail.
     */
    @Override
    public void showMessageWithArgs(int position, String mode, Bundle args){
        ifViewAttached((v) -> {
            v.openUserDetail(filteredUsers != null && filteredUsers.size() > 0 ? filteredUsers.get(position) : users.get(position), mode, args);
        });
    }

    /**
     * Toggles the checked flag at position. During a search the flag is flipped on the filtered
     * entry and copied to the users entry with the same id, so the count below, taken over users,
     * includes it.
     */
    @Override
    public void setMaxCount(int position) {
        if (filteredUsers != null && filteredUsers.size() > 0 && filteredUsers.get(0) instanceof IMUserBeanExGroupSelect) {
            boolean isChecked = !((IMUserBeanExGroupSelect) filteredUsers.get(position)).isChecked();
            ((IMUserBeanExGroupSelect) filteredUsers.get(position)).setChecked(isChecked);
            for (IMUserBean userBean : users) {
                if (userBean.getUserId().equals(filteredUsers.get(position).getUserId())) {
                    ((IMUserBeanExGroupSelect) userBean).setChecked(isChecked);
                    break;
                }
            }
        } else {
            ((IMUserBeanExGroupSelect) users.get(position)).setChecked(!((IMUserBeanExGroupSelect) users.get(position)).isChecked());
        }

        int _cnt = 0;
        for (int i = 0; i < users.size(); i++) {
            if (users != null && users.size() > 0 && users.get(0) instanceof IMUserBeanExGroupSelect) {
                if (((IMUserBeanExGroupSelect) users.get(i)).isChecked())
                    _cnt = _cnt + 1;
            }
        }

        int finalCnt = _cnt;
        ifViewAttached((v) -> {
            // Example: with 3 checked users the button reads 确定(3) and is enabled; with none it
            // reads 确定 and is disabled.
            if(finalCnt == 0){
                v.setFriendFlag("确定", false);
            } else {
                v.setFriendFlag(StringUtils.concat(new String[]{"确定", "(", String.valueOf(finalCnt), ")"}), true);
            }

            // The view is redrawn from whichever list the positions currently index.
            if(filteredUsers != null && filteredUsers.size() > 0){
                v.showSearchResult(filteredUsers);
            } else {
                v.showSearchResult(users);
            }
        });
    }

    /**
     * In delete and video-chat modes, the current user's entry is removed from _users in place,
     * and the scan stops at the first removal. Each remaining entry is then converted with
     * convert2Ex(isDel) into a new list. Null or empty input gives an empty list.
     */
    public List<IMUserBeanExGroupSelect> convertToSelectable(boolean isDel, List<IMUserBean> _users) {
        if (_users == null || _users.size() <= 0) return new ArrayList<>();
        if ("type_group_member_del".equals(mode)
                || "type_create_group_video_chat".equals(mode)) {
            Iterator<IMUserBean> itemIterator = _users.iterator();
            while (itemIterator.hasNext() ){
                IMUserBean item = itemIterator.next();
                if(item != null) {
                    if (UserManager.getInstance().getUserBean().getUserId().equals(item.getUserId()) && "type_group_member_del".equals(mode)) {
                        itemIterator.remove();
                        break;
                    } else if (UserManager.getInstance().getUserBean().getUserId().equals(item.getUserId()) && "type_create_group_video_chat".equals(mode)) {
                        itemIterator.remove();
                        break;
                    }
                } else {
                    itemIterator.remove();
                    break;
                }
            }
        }
        List<IMUserBeanExGroupSelect> userBeanExes = new ArrayList<>();
        for(int i = 0; i < _users.size(); i++){
            IMUserBeanExGroupSelect userBean = _users.get(i).convert2Ex(isDel);
            userBeanExes.add(userBean);
        }

        return userBeanExes;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Fetches the account's profile over HTTP. The result, together with the caller's bean and
     * phone number, is passed to the view's saveUserInfo on the UI thread. An error shows a
     * network message and hides the progress indicator.
     */
    @Override
    public void notifyUserUpdated(String account, IMUserBean userBean, String bindPhoneNum) {
        MessageBoxApi.fetchUserInfo(account, new HttpCallback2<PersonalInfoBean>(){

            @Override
            public void onResult(int code, BaseHttpBean<PersonalInfoBean> bean, HttpResponse response) {
                ThreadUtils.runOnUiThread(() -> {
                    ifViewAttached((v) -> {
                        v.showProgress(false);
                        v.saveUserInfo(bean.getData(), userBean, bindPhoneNum);
                    });
                });
            }

            @Override
            public void onError(Object error) {
                super.onError(error);
                ifViewAttached((v) -> {
                    v.showMessage("网络异常");
                    v.showProgress(false);
                });
            }
        });
    }

}
