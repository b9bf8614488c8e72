/*
 * One serializable tile of a member grid. It holds a TeamMember or a Friend, plus a type string
 * that marks it as a normal member, an add action or a remove action.
 */
package com.ralreno.im.model.nim.groupmember;

import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.team.model.TeamMember;

import java.io.Serializable;

public class GroupMemberModel implements Serializable{
    /**
     * These three strings are the only values the converters in this package put into memberType.
     */
    public final static String TYPE_GROUP_MEMBER_NORMAL = "group_normal_member";
    public final static String TYPE_GROUP_MEMBER_ADD = "group_add_member";
    public final static String TYPE_GROUP_MEMBER_REMOVE = "group_remove_member";


    /**
     * Set only through setFriend; tiles built from team members leave it null.
     */
    private Friend friend;

    private TeamMember member;

    private String memberType;

    public GroupMemberModel() {
    }

    public Friend getFriend() {
        return friend;
    }

    public TeamMember getMember() {
        return member;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setFriend(Friend friend) {
        this.friend = friend;
    }

    public void setMember(TeamMember member) {
        this.member = member;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    /**
     * Action tiles are built here with a null member, so code reading them must check memberType
     * before using getMember.
     */
    public GroupMemberModel(TeamMember member, String memberType) {
        this.member = member;
        this.memberType = memberType;
    }
}
