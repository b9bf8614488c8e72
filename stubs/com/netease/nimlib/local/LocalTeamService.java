// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: the team
// services of the in-process IM service (LocalIm).
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamMessageNotifyTypeEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.LeaveTeamAttachment;
import com.netease.nimlib.sdk.team.model.MemberChangeAttachment;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class LocalTeamService implements TeamService, TeamServiceObserver {
    private final LocalIm im;

    LocalTeamService(LocalIm im) {
        this.im = im;
    }

    private void changed(LocalIm.TeamImpl team) {
        im.teamUpdate.notify(im, Collections.<Team>singletonList(team));
    }

    /** The team when the logged-in account is in it, else null. */
    private LocalIm.TeamImpl mine(String teamId) {
        LocalIm.TeamImpl team = im.teams.get(teamId);
        return team != null && im.isMember(teamId, im.account) ? team : null;
    }

    private static void set(LocalIm.TeamImpl team, TeamFieldEnum field, Object value) {
        String text = value == null ? null : value.toString();
        switch (field) {
            case Name:
                team.name = text;
                break;
            case Extension:
                team.extension = text;
                break;
            default:
                break;
        }
    }

    @Override
    public InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, Serializable> fields, TeamTypeEnum type, String postscript, List<String> accounts) {
        LocalIm.TeamImpl team;
        ArrayList<String> invited = new ArrayList<>();
        synchronized (im) {
            if (im.status != StatusCode.LOGINED) {
                return im.failed(ResponseCode.RES_ETIMEOUT);
            }
            // The type and postscript arguments go unused in this stub, whereas the SDK creates a
            // team of the given type and uses the postscript in the invitation.
            team = new LocalIm.TeamImpl(String.valueOf(im.nextTeamId++), im.account);
            for (Map.Entry<TeamFieldEnum, Serializable> field : fields.entrySet()) {
                set(team, field.getKey(), field.getValue());
            }
            Map<String, LocalIm.Member> list = new LinkedHashMap<>();
            list.put(im.account, new LocalIm.Member(im.account));
            for (String account : accounts) {
                if (!list.containsKey(account)) {
                    list.put(account, new LocalIm.Member(account));
                    invited.add(account);
                }
            }
            team.memberCount = list.size();
            im.teams.put(team.id, team);
            im.members.put(team.id, list);
        }
        im.notifyTeam(team.id, new MemberChangeAttachment(NotificationType.InviteMember, invited));
        changed(team);
        return im.success(new CreateTeamResult(team));
    }

    @Override
    public InvocationFuture<List<String>> addMembers(String teamId, List<String> accounts) {
        LocalIm.TeamImpl team;
        ArrayList<String> added = new ArrayList<>();
        synchronized (im) {
            team = mine(teamId);
            if (team == null) {
                return im.failed(ResponseCode.RES_ENONEXIST);
            }
            Map<String, LocalIm.Member> list = im.members.get(teamId);
            for (String account : accounts) {
                if (!list.containsKey(account)) {
                    list.put(account, new LocalIm.Member(account));
                    added.add(account);
                }
            }
            team.memberCount = list.size();
        }
        im.notifyTeam(teamId, new MemberChangeAttachment(NotificationType.InviteMember, added));
        changed(team);
        return im.success((List<String>) new ArrayList<String>());
    }

    @Override
    public InvocationFuture<Void> removeMembers(String teamId, List<String> accounts) {
        LocalIm.TeamImpl team;
        synchronized (im) {
            team = mine(teamId);
            if (team == null) {
                return im.failed(ResponseCode.RES_ENONEXIST);
            }
            if (!im.account.equals(team.creator)) {
                return im.failed(ResponseCode.RES_FORBIDDEN);
            }
            Map<String, LocalIm.Member> list = im.members.get(teamId);
            for (String account : accounts) {
                list.remove(account);
            }
            team.memberCount = list.size();
        }
        im.notifyTeam(teamId, new MemberChangeAttachment(NotificationType.KickMember, new ArrayList<>(accounts)));
        changed(team);
        return im.success(null);
    }

    @Override
    public Team queryTeamBlock(String teamId) {
        synchronized (im) {
            return im.teams.get(teamId);
        }
    }

    @Override
    public InvocationFuture<Team> queryTeam(String teamId) {
        Team team = queryTeamBlock(teamId);
        return team != null ? im.success(team) : im.<Team>failed(ResponseCode.RES_ENONEXIST);
    }

    @Override
    public InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        synchronized (im) {
            Map<String, LocalIm.Member> list = im.members.get(teamId);
            if (list == null) {
                return im.failed(ResponseCode.RES_ENONEXIST);
            }
            return im.success((List<TeamMember>) new ArrayList<TeamMember>(list.values()));
        }
    }

    @Override
    public TeamMember queryTeamMemberBlock(String teamId, String account) {
        synchronized (im) {
            Map<String, LocalIm.Member> list = im.members.get(teamId);
            return list == null ? null : list.get(account);
        }
    }

    @Override
    public InvocationFuture<TeamMember> queryTeamMember(String teamId, String account) {
        TeamMember member = queryTeamMemberBlock(teamId, account);
        return member != null ? im.success(member) : im.<TeamMember>failed(ResponseCode.RES_ENONEXIST);
    }

    @Override
    public InvocationFuture<Void> updateTeam(String teamId, TeamFieldEnum field, Serializable value) {
        LocalIm.TeamImpl team;
        synchronized (im) {
            team = mine(teamId);
            if (team == null) {
                return im.failed(ResponseCode.RES_ENONEXIST);
            }
            set(team, field, value);
        }
        Map<TeamFieldEnum, Object> fields = new LinkedHashMap<>();
        fields.put(field, value);
        im.notifyTeam(teamId, new UpdateTeamAttachment(fields));
        changed(team);
        return im.success(null);
    }

    @Override
    public InvocationFuture<Void> updateMyTeamNick(String teamId, String nick) {
        LocalIm.TeamImpl team;
        synchronized (im) {
            team = mine(teamId);
            if (team == null) {
                return im.failed(ResponseCode.RES_ENONEXIST);
            }
            im.members.get(teamId).get(im.account).teamNick = nick;
        }
        changed(team);
        return im.success(null);
    }

    @Override
    public InvocationFuture<Void> muteTeam(String teamId, TeamMessageNotifyTypeEnum notifyType) {
        LocalIm.TeamImpl team;
        synchronized (im) {
            team = mine(teamId);
            if (team == null) {
                return im.failed(ResponseCode.RES_ENONEXIST);
            }
            team.notifyType = notifyType;
        }
        changed(team);
        return im.success(null);
    }

    @Override
    public InvocationFuture<Void> quitTeam(String teamId) {
        LocalIm.TeamImpl team;
        synchronized (im) {
            team = mine(teamId);
            if (team == null) {
                return im.failed(ResponseCode.RES_ENONEXIST);
            }
        }
        im.notifyTeam(teamId, new LeaveTeamAttachment());
        synchronized (im) {
            im.members.get(teamId).remove(im.account);
            team.memberCount = im.members.get(teamId).size();
        }
        changed(team);
        return im.success(null);
    }

    @Override
    public InvocationFuture<Void> dismissTeam(String teamId) {
        LocalIm.TeamImpl team;
        synchronized (im) {
            team = mine(teamId);
            if (team == null) {
                return im.failed(ResponseCode.RES_ENONEXIST);
            }
            if (!im.account.equals(team.creator)) {
                return im.failed(ResponseCode.RES_FORBIDDEN);
            }
        }
        im.notifyTeam(teamId, new MemberChangeAttachment(NotificationType.DismissTeam, new ArrayList<String>()));
        synchronized (im) {
            im.members.get(teamId).clear();
            team.memberCount = 0;
        }
        changed(team);
        return im.success(null);
    }

    @Override
    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        im.teamUpdate.register(observer, register);
    }
}
