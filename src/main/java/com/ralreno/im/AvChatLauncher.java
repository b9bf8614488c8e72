package com.ralreno.im;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.ralreno.im.config.ActivityTarget;
import com.ralreno.im.imui.avchat.AvChatActivity;
import com.ralreno.im.imui.avchat.ChatAudioActivity;
import com.ralreno.im.model.ITeamDataProvider;
import com.ralreno.im.model.IUserInfoProvider;

import java.util.ArrayList;

import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.common.user.UserManager;

/**
 * Where calls start: ImChatManager sets it up (the app's main activity as target, a handler that
 * looks names up, the user and team name providers); a chat starts a 1:1 call with launch.
 * The call screen is ChatAudioActivity for audio, which reads the peer from the extra "chatId",
 * and AvChatActivity for video and group calls; a call from another account opens the screen of
 * its kind (observeIncomingCall, registered by init), and another member's invitation to a group
 * call (the custom notification ImChatManager.sendAvChatTip sends) opens it in that room. A call
 * whose peer name is not known yet asks the handler (what 80001, obj an ImAccount), which answers
 * through setDisplayName; the video screen shows it when it opens without a name.
 */
public class AvChatLauncher {

    public static final int MSG_LOOKUP_NAME = 80001;

    /** The account whose name is looked up. */
    public static class ImAccount {
        private final String account;

        public ImAccount(String account) {
            this.account = account;
        }

        public String getAccount() {
            return account;
        }
    }

    private static ActivityTarget target;
    private static Handler handler;
    private static IUserInfoProvider userInfoProvider;
    private static ITeamDataProvider teamDataProvider;
    private static String displayName;
    private static String teamId;
    private static String roomName;
    private static ArrayList teamMembers;

    public static void init(ActivityTarget activityTarget, Handler nameHandler) {
        target = activityTarget;
        handler = nameHandler;
        AVChatManager.getInstance().observeIncomingCall(incomingCallObserver, true);
        NIMSDK.getMsgServiceObserve().observeCustomNotification(teamCallObserver, true);
    }

    /** Only a notification with ImSessionHelper.buildAvChatContent's content; others have their own observers. */
    private static final Observer<CustomNotification> teamCallObserver = notification -> {
        JSONObject call = JSON.isValidObject(notification.getContent()) ? JSON.parseObject(notification.getContent()) : null;
        if (call != null && call.containsKey("channelName")) {
            startTeamCall(XTBaseApplication.getInstance(), true, call.getString("teamId"), call.getString("channelName"),
                    new ArrayList<>(call.getJSONArray("members").toJavaList(String.class)), call.getString("teamName"));
        }
    };

    private static final Observer<AVChatData> incomingCallObserver = new Observer<AVChatData>() {
        @Override
        public void onEvent(AVChatData data) {
            Context context = XTBaseApplication.getInstance();
            String name = userInfoProvider == null ? null : userInfoProvider.getUserDisplayName(data.getAccount());
            displayName = name;
            if (TextUtils.isEmpty(name) && handler != null) {
                handler.sendMessage(handler.obtainMessage(MSG_LOOKUP_NAME, new ImAccount(data.getAccount())));
            }
            if (data.getChatType() == AVChatType.VIDEO) {
                Intent intent = new Intent(context, AvChatActivity.class);
                intent.putExtra("callData", data);
                intent.putExtra("name", name);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                ChatAudioActivity.launch(context, data, name, 0);
            }
        }
    };

    public static void setUserInfoProvider(IUserInfoProvider provider) {
        userInfoProvider = provider;
    }

    public static void setTeamDataProvider(ITeamDataProvider provider) {
        teamDataProvider = provider;
    }

    public static ITeamDataProvider getTeamDataProvider() {
        return teamDataProvider;
    }

    /** The logged-in user's own account. */
    public static String getAccount() {
        return UserManager.getInstance().getUserBean().getUserId();
    }

    public static void setDisplayName(String name) {
        displayName = name;
    }

    /** The name of the call's peer: the one the call was launched with, or the handler's answer. */
    public static String getDisplayName() {
        return displayName;
    }

    /**
     * Opens the call screen for a 1:1 call with account; type is AVChatType's value, source where
     * the call was started from.
     */
    public static void launch(Context context, String account, String name, int type, int source) {
        displayName = name;
        if (TextUtils.isEmpty(name) && handler != null) {
            Message msg = handler.obtainMessage(MSG_LOOKUP_NAME, new ImAccount(account));
            handler.sendMessage(msg);
        }
        Intent intent = new Intent(context, type == AVChatType.VIDEO.getValue() ? AvChatActivity.class : ChatAudioActivity.class);
        intent.putExtra("chatId", account);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        intent.putExtra("source", source);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Records a group call (the room created for teamId and the members called) and opens the call
     * screen in that room.
     */
    public static void startTeamCall(Context context, boolean receivedCall, String team, String room, ArrayList members, String teamName) {
        teamId = team;
        roomName = room;
        teamMembers = members;
        displayName = teamName;
        Intent intent = new Intent(context, AvChatActivity.class);
        intent.putExtra("room", room);
        intent.putExtra("name", teamName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
