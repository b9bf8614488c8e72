/*
 * Holds the group names that key EmojiMaps.groups and choose a picker page's emojis.
 */
package com.ralreno.im.ui.view.chat.common.emojilayout;

public class EmojiTypes {
    /**
     * 微笑表情
     */
    public static final String CIRCLE_EMOJI = "circleEmoji";

    /**
     * 泰迪表情
     */
    public static final String TD_EMOJI = "tdEmoji";
}
