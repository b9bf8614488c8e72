/*
 * Binds a group's member rows, plus special add and remove rows, in a RecyclerView. Each row's
 * memberType decides how it is drawn, and member rows then fetch avatar, level and display name
 * asynchronously. Holders are recycled, so every bind first clears boundAccount and member rows
 * set it to their own account. Each callback drops its result when the holder now shows someone
 * else. Clicks go to the injected GroupMemberActions, together with the activity and group id kept
 * here.
 */
package app.group.member;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.talririx.library.common.mvp.BaseMvpActivity;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralreno.im.R;
import com.ralreno.im.model.IMConvsInfoEx;
import com.ralreno.im.model.nim.groupmember.GroupMemberModel;
import com.ralreno.im.model.nim.userinfo.NIMUserInfoGetter;
import com.ralreno.im.model.nim.userinfo.NIMUserNameGetter;
import com.ralreno.im.ui.view.CustomHeadView;
import com.ralreno.im.ui.view.DebouncedClickListener;
import com.ralreno.im.ui.view.chat.common.BaseListAdapter;

public class GroupMemberAdapter extends BaseListAdapter<GroupMemberAdapter.GroupMemberViewHolder, GroupMemberModel> {

    private BaseMvpActivity activity;
    private String groupId;
    private GroupMemberActions actions;

    public GroupMemberAdapter(BaseMvpActivity activity, String groupId, GroupMemberActions actions) {
        this.activity = activity;
        this.groupId = groupId;
        this.actions = actions;
    }

    @Override
    public GroupMemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_member_info, parent, false);
        GroupMemberViewHolder holder = new GroupMemberViewHolder(rootView);
        return holder;
    }

    @Override
    protected void bindItem(GroupMemberViewHolder holder, GroupMemberModel model, int position) {
        // Cleared before any branch so callbacks still pending from this holder's previous row are
        // ignored. Only bindNormalMember sets it again, so add and remove rows stay null and match
        // no account.
        holder.boundAccount = null;
        bindMemberType(holder, model);
        // memberType must be non-null, because both this check and the switch dereference it. The
        // name is loaded only for ordinary members.
        if (model.getMemberType().equals("group_normal_member")) {
            bindShowName(holder, model);
        }
    }

    private void bindMemberType(GroupMemberViewHolder holder, GroupMemberModel model) {
        String memberType = model.getMemberType();
        // Any other type matches no case, so the holder keeps whatever views and click listener
        // its previous row left.
        switch (memberType) {
            case "group_normal_member":
                bindNormalMember(holder, model);
                break;
            case "group_add_member":
                showAddButton(holder);
                break;
            case "group_remove_member":
                showRemoveButton(holder);
                break;
        }
    }

    /**
     * 显示"加号",点击添加群成员
     */
    private void showAddButton(GroupMemberViewHolder holder) {
        holder.nameView.setVisibility(View.GONE);
        // The drawable's resource id is passed as a string in the avatar slot, with an empty
        // level.
        holder.avatarView.showAvatar(holder.avatarView.getContext(), String.valueOf(R.mipmap.png_chat_group_member_add), "");
        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                // Passes the whole adapter list, including the add and remove rows.
                // GroupMemberActionsImpl keeps only the items that have a member.
                actions.addMembers(activity, groupId, getItems());
            }
        });
    }

    /**
     * 显示"减号",点击移除群成员
     */
    private void showRemoveButton(GroupMemberViewHolder holder) {
        holder.nameView.setVisibility(View.GONE);
        holder.avatarView.showAvatar(holder.avatarView.getContext(), String.valueOf(R.mipmap.png_chat_group_member_remove), "");
        holder.itemView.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onDebouncedClick(View v) {
                actions.removeMembers(activity, groupId, getItems());
            }
        });
    }

    /**
     * 显示正常成员数据
     */
    private void bindNormalMember(GroupMemberViewHolder holder, GroupMemberModel model) {
        holder.nameView.setVisibility(View.VISIBLE);
        TeamMember member = model.getMember();
        final String account = member.getAccount();
        holder.boundAccount = account;
        // Reset before loading so a recycled holder does not keep showing the previous user's
        // avatar while the request runs.
        holder.avatarView.showAvatar(holder.avatarView.getContext(), "", "");
        // The avatar and level arrive through a callback. On failure the cleared avatar stays.
        NIMUserInfoGetter.getUserAndExInfo(account, new NIMUserInfoGetter.OnUserAndExInfoAwarded() {
            @Override
            public void onAwarded(NimUserInfo nuser, IMConvsInfoEx convsInfoEx) {
                // Stale-result guard: if this holder was bound to account a and then rebound to b
                // before a's data arrived, boundAccount is b and the result for a is dropped.
                if (!account.equals(holder.boundAccount)) {
                    return;
                }
                holder.avatarView.showAvatar(holder.avatarView.getContext(), nuser.getAvatar(), convsInfoEx.getUserLevel());
            }

            @Override
            public void onFailed() {

            }
        });
        // Not debounced, unlike the add and remove rows. The lambda captures this row's member.
        holder.itemView.setOnClickListener(v -> actions.showMemberInfo(activity, member));
    }

    private void bindShowName(GroupMemberViewHolder holder, GroupMemberModel model) {
        final String account = model.getMember().getAccount();
        // Cleared first so a recycled row shows no old name. If the lookup fails, the name stays
        // blank.
        holder.nameView.setText("");
        NIMUserNameGetter.getShowName(account, SessionTypeEnum.Team, groupId, new NIMUserNameGetter.OnNameAwarded() {
            @Override
            public void onAwarded(String name) {
                if (!account.equals(holder.boundAccount)) {
                    return;
                }
                holder.nameView.setVisibility(View.VISIBLE);
                holder.nameView.setText(name);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    final class GroupMemberViewHolder extends RecyclerView.ViewHolder {
        CustomHeadView avatarView;
        TextView nameView;
        /**
         * The account this holder currently displays, or null for add and remove rows. Async
         * callbacks compare against it.
         */
        String boundAccount;

        private GroupMemberViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.chv_group_member_avatar);
            nameView = (TextView) itemView.findViewById(R.id.tv_group_member_name);
        }

    }

}
