/*
 * Declares the three operations a group member list can trigger: adding members to a group,
 * removing members from it, and opening one member's profile.
 */
package app.group.member;

import android.app.Activity;

import cn.talririx.library.common.base.BaseActivity;

import com.netease.nimlib.sdk.team.model.TeamMember;
import com.ralreno.im.model.nim.groupmember.GroupMemberModel;

import java.util.List;

public interface GroupMemberActions {

    void addMembers(Activity activity, String groupId, List<GroupMemberModel> activeMemberList);

    void removeMembers(Activity activity, String groupId, List<GroupMemberModel> activeMemberList);

    void showMemberInfo(BaseActivity activity, TeamMember member);
}
