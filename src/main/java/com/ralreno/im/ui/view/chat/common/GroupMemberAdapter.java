/*
 * Binds the cells of a group-member grid for three kinds of item, chosen by the model's
 * member-type string: a member, an "add" cell and a "remove" cell. bindItem first runs bindMember,
 * which clears the holder's boundAccount and dispatches by type. For a member, bindFriend records
 * the account, and bindNormalMember then uses that recorded account to fetch the display name.
 * boundAccount is the shared state that lets a late avatar result be dropped once the recycled
 * holder shows someone else. Tapping a member opens that person's home, and tapping the add cell
 * opens the person picker in group-creation mode.
 */
package com.ralreno.im.ui.view.chat.common;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.user.UserManager;

import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralreno.im.R;
import com.ralreno.im.imui.PersonListActivity;
import com.ralreno.im.model.IMConvsInfoEx;
import com.ralreno.im.model.IMUserBean;
import com.ralreno.im.model.nim.groupmember.GroupMemberModel;
import com.ralreno.im.model.nim.userinfo.NIMUserInfoGetter;
import com.ralreno.im.model.nim.userinfo.NIMUserNameGetter;
import com.ralreno.im.ui.view.CustomHeadView;
import com.ralreno.im.ui.view.DebouncedClickListener;
import com.ralreno.im.ui.view.PersonHomeNavigator;

import java.util.ArrayList;

public class GroupMemberAdapter extends BaseListAdapter<GroupMemberAdapter.GroupMemberViewHolder, GroupMemberModel> {
    /**
     * Used to start the picker and to open a member's home page.
     */
    private BaseMvpActivity activity;
    /**
     * Sent to the picker as the only preselected member.
     */
    private String accountId;

    public GroupMemberAdapter(BaseMvpActivity activity, String accountId){
        this.activity = activity;
        this.accountId = accountId;
    }


    @Override
    public GroupMemberViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.item_person_info,viewGroup,false);
        return new GroupMemberViewHolder(view);
    }

    @Override
    protected void bindItem(@NonNull GroupMemberViewHolder holder, GroupMemberModel item, int position) {
        bindMember(holder, item);
        // Must run after bindMember, because bindNormalMember reads the boundAccount that
        // bindFriend has just set.
        if (item.getMemberType().equals("group_normal_member")) {
            bindNormalMember(holder);
        }

    }

    private void bindMember(GroupMemberViewHolder holder, GroupMemberModel model) {
        // Cleared first so that a recycled holder now showing an add or remove cell matches no
        // pending avatar callback. An unknown type binds nothing, and the cell keeps the views and
        // click listener from its earlier use.
        holder.boundAccount = null;
        switch (model.getMemberType()) {
            case "group_normal_member":
                bindFriend(holder, model.getFriend());
                break;
            case "group_add_member":
                bindAddButton(holder);
                break;
            case "group_remove_member":
                bindRemoveButton(holder);
                break;
        }
    }

    private void bindRemoveButton (GroupMemberViewHolder holder) {
        // Hidden here; bindNormalMember makes it visible again when a recycled cell shows a
        // member.
        holder.nameView.setVisibility(View.GONE);
        // The drawable id is passed as a decimal string, with an empty level.
        holder.avatar.showAvatar(holder.avatar.getContext(), String.valueOf(R.mipmap.png_chat_group_member_remove), "");
        // Replaces any member listener left on a recycled cell, so tapping does nothing.
        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
            }
        });
    }

    private void bindAddButton (GroupMemberViewHolder holder) {
        holder.nameView.setVisibility(View.GONE);
        holder.avatar.showAvatar(holder.avatar.getContext(), String.valueOf(R.mipmap.png_chat_group_member_add), "");
        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                Intent intent = new Intent(activity, PersonListActivity.class);
                Bundle bundle = new Bundle();
                // The picker reads "type", "face2face" and "member_info", a one-element list whose
                // bean carries only accountId.
                bundle.putString("type", "type_create_group");
                // the picker offers face-to-face creation only when asked (ContactsListFragment)
                bundle.putBoolean("face2face", true);
                ArrayList<IMUserBean> users = new ArrayList<>();
                IMUserBean user = new IMUserBean();
                user.setUserId(accountId);
                users.add(user);
                bundle.putSerializable("member_info", users);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

    }

    private void bindFriend (@NonNull GroupMemberViewHolder holder, Friend friend) {
        // Set before the async request so that the callback can tell whether this holder still
        // shows this account.
        holder.boundAccount = friend.getAccount();
        // For the signed-in user, the avatar and level come from the local user bean, with no
        // request.
        if(UserManager.getInstance().getUserBean().getUserId().equals(friend.getAccount())){
            holder.avatar.showAvatar(holder.avatar.getContext(),UserManager.getInstance().getUserBean().getAvatarUrl(),UserManager.getInstance().getUserBean().getLevel());
        } else {
            // The result is applied later to the holder captured here, if it still shows this
            // account. On failure the avatar keeps what it showed before.
            NIMUserInfoGetter.getUserAndExInfo(friend.getAccount(), new NIMUserInfoGetter.OnUserAndExInfoAwarded() {
                @Override
                public void onAwarded(NimUserInfo user, IMConvsInfoEx ex) {
                    // Drops the result if the holder was rebound meanwhile. For example, after
                    // scrolling from account A to B, A's late reply is ignored.
                    if (!friend.getAccount().equals(holder.boundAccount)) return;
                    holder.avatar.showAvatar(holder.avatar.getContext(), user.getAvatar(), ex.getUserLevel());
                }

                @Override
                public void onFailed() {

                }
            });
        }
        // Uses the friend captured at bind time, not boundAccount.
        holder.itemView.setOnClickListener(view -> {
            PersonHomeNavigator.openPersonHome(activity, friend.getAccount());
        });
    }

    private void bindNormalMember (@NonNull GroupMemberViewHolder holder) {
        holder.nameView.setVisibility(View.VISIBLE);
        // Fetches the name for the account that bindFriend recorded, as a one-to-one session. On
        // failure the text keeps whatever it showed before.
        NIMUserNameGetter.getShowName(holder.boundAccount, SessionTypeEnum.P2P, null, new NIMUserNameGetter.OnNameAwarded() {
            @Override
            public void onAwarded(String result) {
                holder.nameView.setText(result);
            }

            @Override
            public void onFailed() {}
        });
    }

    final class GroupMemberViewHolder extends RecyclerView.ViewHolder {
        CustomHeadView avatar;
        TextView nameView;
        /**
         * Account currently shown; null for add and remove cells.
         */
        String boundAccount;

        private GroupMemberViewHolder(View item) {
            super(item);
            avatar = item.findViewById(R.id.chv_group_member_avatar);
            nameView = item.findViewById(R.id.tv_group_member_name);
        }
    }
}
