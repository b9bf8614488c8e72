/*
 * Turns group member list actions into screen navigation. Adding and removing both open
 * PersonListActivity with a Bundle holding a mode string, the group id and the current members'
 * accounts. Showing info opens the member's profile by account.
 */
package app.group.member;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.talririx.library.common.base.BaseActivity;

import com.netease.nimlib.sdk.team.model.TeamMember;
import com.ralreno.im.imui.PersonListActivity;
import com.ralreno.im.model.IMUserBean;
import com.ralreno.im.model.nim.groupmember.GroupMemberModel;
import com.ralreno.im.ui.view.PersonHomeNavigator;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberActionsImpl implements GroupMemberActions {

    @Override
    public void addMembers(Activity activity, String groupId, List<GroupMemberModel> activeMemberList) {
        Intent intent = new Intent(activity, PersonListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "type_group_member_add");
        bundle.putString("group_id", groupId);
        // Declared as ArrayList, not List, because putSerializable takes a Serializable. Each bean
        // carries only the account id. Models without a member are skipped, so five items of which
        // three have members give three beans.
        ArrayList<IMUserBean> imUserBeanList = new ArrayList<>();
        for (GroupMemberModel model : activeMemberList) {
            TeamMember member = model.getMember();
            if (member != null) {
                IMUserBean imUserBean = new IMUserBean();
                imUserBean.setUserId(member.getAccount());
                imUserBeanList.add(imUserBean);
            }
        }
        // The key is put even when the list is empty, so member_info is always present in the
        // extras.
        bundle.putSerializable("member_info", imUserBeanList);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void removeMembers(Activity activity, String groupId, List<GroupMemberModel> activeMemberList) {
        Intent intent = new Intent(activity, PersonListActivity.class);
        Bundle bundle = new Bundle();
        // The extras are the same as in addMembers; only this mode string differs.
        bundle.putString("type", "type_group_member_del");
        bundle.putString("group_id", groupId);
        ArrayList<IMUserBean> imUserBeanList = new ArrayList<>();
        for (GroupMemberModel model : activeMemberList) {
            TeamMember member = model.getMember();
            if (member != null) {
                IMUserBean imUserBean = new IMUserBean();
                imUserBean.setUserId(member.getAccount());
                imUserBeanList.add(imUserBean);
            }
        }
        bundle.putSerializable("member_info", imUserBeanList);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void showMemberInfo(BaseActivity activity, TeamMember member) {
        // member must be non-null, since its account is read without a check.
        PersonHomeNavigator.openPersonHome(activity, member.getAccount());
    }
}
