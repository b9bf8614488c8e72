/*
 * Holds process-wide static state for the current chat session: its id, its type and a message
 * count limit that defaults to 400, plus the tag value that marks welcome messages. Setters
 * overwrite the values without checks, and every caller reads the same shared fields.
 */
package com.ralreno.im.utils.chat;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class ChatSessionConfig {

    private static int maxCount = 400;

    /**
     * Empty until setSessionId is called, just as the session type stays None until
     * setSessionType.
     */
    private static String sessionId = "";

    private static SessionTypeEnum sessionType = SessionTypeEnum.None;

    /**
     * Matched against the "tag" entry of a message's local extension by isWelcomeMessage.
     */
    public static final String
            CUSTOM_WELCOME_TAG = "_custom_wel_tag";

    public static void setMaxCount(int maxCount) {
        ChatSessionConfig.maxCount = maxCount;
    }


    public static SessionTypeEnum getSessionType() {
        return sessionType;
    }


    public static int getMaxCount() {
        return maxCount;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        ChatSessionConfig.sessionId = sessionId;
    }

    public static void setSessionType(SessionTypeEnum sessionType) {
        ChatSessionConfig.sessionType = sessionType;
    }

    public static boolean isWelcomeMessage(IMMessage item) {
        // Needs a local extension with a non-null "tag" entry. Otherwise this returns
        // false.
        return item.getLocalExtension() != null && CUSTOM_WELCOME_TAG.equals(item.getLocalExtension().get("tag"));
    }

}
