/*
 * Orders messages by ascending time, using a "messageTime" value from the local extension in place
 * of getTime when one is present. Equal times are ordered by "messagePosition".
 */
package com.ralreno.im.ui.view.chat.messagelist;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Comparator;

public class MessageTimeComparator implements Comparator<IMMessage> {

    @Override
    public int compare(IMMessage m1, IMMessage m2) {

        long m1Time;
        long m2Time;

        int m1Position = -1;
        int m2Position = -1;

        // When "messageTime" is present, "messagePosition" must be present too, because a missing
        // value fails when it is cast to int.
        if (m1.getLocalExtension() != null && m1.getLocalExtension().get("messageTime") != null) {

            m1Time = (long)m1.getLocalExtension().get("messageTime");

            m1Position = (int)m1.getLocalExtension().get("messagePosition");
        } else {

            m1Time = m1.getTime();
        }

        if (m2.getLocalExtension() != null && m2.getLocalExtension().get("messageTime") != null) {

            m2Time = (long)m2.getLocalExtension().get("messageTime");

            m2Position = (int)m2.getLocalExtension().get("messagePosition");
        }  else {

            m2Time = m2.getTime();
        }

        if(m1Time > m2Time) {
            return 1;
        } else if(m1Time < m2Time) {
            return -1;
        } else {
            // A message without the extension keeps position -1, so at equal time it comes before
            // one with position 0.
            return Integer.compare(m1Position, m2Position);
        }
    }

}
