/*
 * Works out the name to show for an account. The order is friend alias, then team nickname when a
 * team applies, then the profile name. getShowName resolves asynchronously through callbacks and
 * may fetch from the server. The Block variants read only local data, querying team members with a
 * blocking call, and return a string.
 */
package com.ralreno.im.model.nim.userinfo;

import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.tool.tool.StringUtils;

import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.ralreno.im.model.nim.groupmember.NIMMemberInfoGetter;

public class NIMUserNameGetter {

    public interface OnNameAwarded {
        void onAwarded(String name);
        void onFailed();
    }

    /**
     * A team lookup that yields no nickname, or fails, recurses as P2P with a null team id, which
     * then tries alias and profile name. Session types other than P2P and Team get no callback.
     */
    public static void getShowName(String account, SessionTypeEnum ste, String teamId, OnNameAwarded onNameAwarded) {
        if (ste == SessionTypeEnum.P2P) {
            Friend friend = NIMSDK.getFriendService().getFriendByAccount(account);
            if (friend != null && StringUtils.isNotEmpty(friend.getAlias())) {
                onNameAwarded.onAwarded(friend.getAlias());
            } else {
                NIMUserInfoGetter.getUserInfo(account, new NIMUserInfoGetter.OnUserInfoAwarded() {
                    @Override
                    public void onAwarded(NimUserInfo userInfo) {
                        onNameAwarded.onAwarded(userInfo.getName());
                    }

                    @Override
                    public void onFailed() {
                        onNameAwarded.onFailed();
                    }
                });
            }
        } else if (ste == SessionTypeEnum.Team) {
            NIMMemberInfoGetter.getMemberInfo(teamId, account, new NIMMemberInfoGetter.OnGroupMemberAwarded() {
                @Override
                public void onAwarded(TeamMember member) {
                    if (member != null && StringUtils.isNotEmpty(member.getTeamNick())) {
                        onNameAwarded.onAwarded(member.getTeamNick());
                    } else {
                        // The recursion runs at most one level, because the P2P branch never calls
                        // back into the team path.
                        getShowName(account, SessionTypeEnum.P2P,null, onNameAwarded);
                    }
                }

                @Override
                public void onFailed() {
                    getShowName(account, SessionTypeEnum.P2P,null, onNameAwarded);
                }
            });
        }
    }

    public static String getShowNameBlock(String account, String teamId) {
        if (StringUtils.isNotEmpty(account) && account.equals(UserManager.getInstance().getUserBean().getUserId())) {
            // The logged-in user's own account gets the fixed label before any lookup is made.
            return "我";
        }
        return getShowNameWithOutMeBlock(account,teamId);
    }

    public static String getShowNameWithOutMeBlock(String account, String teamId) {
        Friend friend = NIMSDK.getFriendService().getFriendByAccount(account);
        if (friend != null && StringUtils.isNotEmpty(friend.getAlias())) {
            return friend.getAlias();
        }
        // Team nicknames are consulted only when a team id is given; otherwise the lookup goes
        // from alias straight to the cached profile name.
        if (StringUtils.isNotEmpty(teamId)) {
            TeamMember member = NIMSDK.getTeamService().queryTeamMemberBlock(teamId, account);
            if (member != null && StringUtils.isNotEmpty(member.getTeamNick())) {
                return member.getTeamNick();
            }
        }
        UserInfo userInfo = NIMSDK.getUserService().getUserInfo(account);
        if (userInfo != null) {
            return userInfo.getName();
        }
        // An empty string means no alias, nickname or cached profile was found locally; no server
        // fetch is attempted.
        return "";
    }

}
