/*
 * Same member tile building as GroupMemberConverter, but the caller passes isOwner instead of it
 * being derived from the logged-in user. That flag alone decides the 8-or-9 member limit and
 * whether a remove tile is added. Creator first, map order for the rest, an add tile always last
 * or second to last.
 */
package com.ralreno.im.model.nim.groupmember;

import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GroupMemberManager {

    /**
     * creator must be non-null. When limited, an owner with 12 members gets 8 member tiles, then
     * add and remove, for 10 in total. A non-owner gets 9 member tiles and add.
     */
    public static List<GroupMemberModel> createMemberModels(Map<String,TeamMember> members, String creator,
                                                            boolean isOwner,boolean limited) {
        List<GroupMemberModel> items = new ArrayList<>();
        GroupMemberModel creatorModel = null;
        for (TeamMember teamMemberJsonModel:members.values()) {
            GroupMemberModel member = new GroupMemberModel();
            member.setMember(teamMemberJsonModel);
            member.setMemberType(GroupMemberModel.TYPE_GROUP_MEMBER_NORMAL);
            if (creator.equals(member.getMember().getAccount())){
                items.add(0,member);
            }else {
                items.add(member);
            }
        }

        // Re-finds the creator so index 0 is set to it. If creator is absent from members, nothing
        // moves.
        for (GroupMemberModel item:items){
            if (creator.equals(item.getMember().getAccount())){
                creatorModel=item;
            }
        }

        if (creatorModel!=null){
            items.set(0,creatorModel);
        }

        if (limited) {
            // 限制显示群成员数量
            if (isOwner) {
                if (items.size() > 8) {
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
     * Normal tile backed by a Friend, leaving member null.
     */
    public static GroupMemberModel createMemberModel(Friend friend) {
        GroupMemberModel model = new GroupMemberModel();
        model.setFriend(friend);
        model.setMemberType(GroupMemberModel.TYPE_GROUP_MEMBER_NORMAL);
        return model;
    }
}
