/*
 * Builds the tile list for a team's member grid. Each TeamMember becomes a normal GroupMemberModel
 * and the creator is moved to the front. The list is cut short when limited, then an add tile is
 * appended, plus a remove tile when the logged-in user is the creator. Ownership is found by
 * comparing creator with the current user from UserManager.
 */
package com.ralreno.im.model.nim.groupmember;

import cn.talririx.library.common.user.UserManager;

import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupMemberConverter {

    /**
     * Members other than the creator keep the map's iteration order. creator must be non-null, or
     * the equals calls throw.
     */
    public static List<GroupMemberModel> createMemberModels(Map<String,TeamMember> members, String creator,
                                                            boolean limited) {
        String currentUid = UserManager.getInstance().getUserBean().getUserId();
        boolean isOwner = creator.equals(currentUid);
        List<GroupMemberModel> items = new ArrayList<>();
        GroupMemberModel creatorModel = null;
        for (TeamMember teamMemberJsonModel:members.values()) {
            GroupMemberModel member = new GroupMemberModel();
            member.setMember(teamMemberJsonModel);
            member.setMemberType(GroupMemberModel.TYPE_GROUP_MEMBER_NORMAL);
            // Putting the creator at index 0 as it is found places it first without a second pass.
            if (creator.equals(member.getMember().getAccount())){
                items.add(0,member);
            }else {
                items.add(member);
            }
        }

        // Finds the creator's model again; the last match wins. If creator is not in members,
        // creatorModel stays null and the order is unchanged.
        for (GroupMemberModel item:items){
            if (creator.equals(item.getMember().getAccount())){
                creatorModel=item;
            }
        }

        if (creatorModel!=null){
            items.set(0,creatorModel);
        }

        // When limited, the list always ends at 10 tiles or fewer. An owner gets 8 members plus
        // add and remove, and others get 9 members plus add. For example, 12 members and an owner
        // give 8 + 2 = 10.
        if (limited) {
            // 限制显示群成员数量
            if (isOwner) {
                if (items.size() > 8) {
                    // subList is a view of the ArrayList, so the add calls below insert through it
                    // into the backing list.
                    items = items.subList(0, 8);
                }
            } else {
                if (items.size() > 9) {
                    items = items.subList(0, 9);
                }
            }
        }
        // add
        items.add(new GroupMemberModel(null, GroupMemberModel.TYPE_GROUP_MEMBER_ADD));

        // delete
        if (isOwner) {
            items.add(new GroupMemberModel(null, GroupMemberModel.TYPE_GROUP_MEMBER_REMOVE));
        }

        return items;
    }

    /**
     * Wraps a Friend instead of a TeamMember, so getMember on the result is null.
     */
    public static GroupMemberModel createMemberModel(Friend friend) {
        GroupMemberModel model = new GroupMemberModel();
        model.setFriend(friend);
        model.setMemberType(GroupMemberModel.TYPE_GROUP_MEMBER_NORMAL);
        return model;
    }
}
