/*
 * Turns team records and account lists into display strings. Team names come from the synchronous
 * local team lookup, falling back to a default label or a JSON extension field. User names are
 * read from the local user cache first and fetched from the network only when that yields nothing.
 * Names are joined by getUserNamesStr and delivered through OnNameAwarded, possibly later.
 */
package com.ralreno.im.model.nim.message.contentgetter.notificationmessage;

import cn.talririx.library.tool.tool.StringUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NIMNameStringGetter {

    /**
     * Callback for getUserNames. It receives the already-joined name string, not a list.
     */
    public interface OnNameAwarded{
        void onAwarded(String names);
    }

    /**
     * Asynchronous fallback: names are joined in the order of the fetched list. On failure or
     * exception the callback is not invoked at all.
     */
    private static void getNetworkUserName(List<String> accounts, OnNameAwarded onNameAwarded){
        NIMClient.getService(UserService.class)
                .fetchUserInfo(accounts)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        List<String> userNames = new ArrayList<>();
                        for (NimUserInfo nimUserInfo : param){
                            userNames.add(nimUserInfo.getName());
                        }
                        onNameAwarded.onAwarded(getUserNamesStr(userNames));
                    }

                    @Override
                    public void onFailed(int code) {}

                    @Override
                    public void onException(Throwable exception) {}
                });
    }

    public static String getTeamName(String sessionId){
        Team team = NIMSDK.getTeamService().queryTeamBlock(sessionId);
        return getTeamName(team);
    }

    public static String getTeamTitle(String sessionId){
        Team team = NIMSDK.getTeamService().queryTeamBlock(sessionId);
        // A null team still yields the default label from getTeamName, without a count. Otherwise
        // a team of 5 members becomes its name followed by "（5）".
        return team == null ? getTeamName(team) : getTeamName(team) + "（" + team.getMemberCount() + "）";
    }

    public static void getUserNames(List<String> accounts, OnNameAwarded onNameAwarded){
        List<NimUserInfo> nimUserInfos = NIMClient.getService(UserService.class)
                .getUserInfoList(accounts);
        // Only a null or empty local result triggers the network fetch. A partial local list is
        // used as is, so some accounts may be left out of the names.
        if(nimUserInfos == null || nimUserInfos.size() == 0){
            getNetworkUserName(accounts, onNameAwarded);
        }else{
            List<String> userNames = new ArrayList<>();
            for (NimUserInfo nimUserInfo : nimUserInfos){
                userNames.add(nimUserInfo.getName());
            }
            onNameAwarded.onAwarded(getUserNamesStr(userNames));
        }
    }

    private static String getUserNamesStr(List<String> userNames){
        // One name is returned bare and an empty list gives "". Three names a, b, c become
        // "a，b，c", with the full-width comma between them and none trailing.
        if(userNames.size() == 1){
            return userNames.get(0);
        }
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < userNames.size();i++) {
            res.append(userNames.get(i));
            if(i != userNames.size() - 1){
                res.append("，");
            }
        }
        return res.toString();
    }

    public static String getTeamName(Team team){
        String teamName = "讨论组";
        if(team == null){
            return teamName;
        }
        // A team whose name equals the default label takes its display name from the "name" key of
        // its JSON extension, if that is present and non-empty. Malformed JSON is printed and the
        // default is kept. Otherwise any non-empty team name wins, and an empty one leaves the
        // default.
        if(StringUtils.isNotEmpty(team.getName()) && teamName.equals(team.getName())){
            if(StringUtils.isNotEmpty(team.getExtension())){
                String newName;
                try {
                    JSONObject object = new JSONObject(team.getExtension());
                    newName  = object.optString("name");
                    if (StringUtils.isNotEmpty(newName)) {
                        teamName = newName;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }else if(StringUtils.isNotEmpty(team.getName())){
            teamName = team.getName();
        }
        return teamName;
    }
}
