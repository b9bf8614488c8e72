/*
 * Orders IM messages by send time, newest first.
 */
package com.ralreno.im.imui.search_person;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Comparator;

public class MessageTimeComparator implements Comparator<IMMessage> {

    @Override
    public int compare(IMMessage m1, IMMessage m2) {

        // The arguments are swapped to get descending order. For times 100 and 200, the message at
        // 200 sorts first.
        return Long.compare(m2.getTime(), m1.getTime());
    }
}
