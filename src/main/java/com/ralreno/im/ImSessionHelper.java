package com.ralreno.im;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * IM session features switched on by ImChatManager.initImSdk; builds the content of the custom
 * notification that invites team members to a group call.
 */
public class ImSessionHelper {

    private static final ImSessionHelper INSTANCE = new ImSessionHelper();

    private boolean enabled;

    public static ImSessionHelper getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** {"channelName":..,"teamId":..,"members":[..],"teamName":..} */
    public String buildAvChatContent(String channelName, String teamId, List<String> members, String teamName) {
        JSONObject content = new JSONObject();
        content.put("channelName", channelName);
        content.put("teamId", teamId);
        content.put("members", new JSONArray(members == null ? new java.util.ArrayList<Object>() : new java.util.ArrayList<Object>(members)));
        content.put("teamName", teamName);
        return content.toJSONString();
    }
}
