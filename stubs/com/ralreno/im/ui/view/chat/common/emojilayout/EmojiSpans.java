// Stand-in for the IM module (com.ralreno.im: chat, contacts, emoji), which is not in the build this
// round because the NetEase IM SDK it stands on can't be had: only the members the trade screens
// call. It answers as the module does when the IM service can't be reached. Delete it when the IM
// module joins the build.
package com.ralreno.im.ui.view.chat.common.emojilayout;

import android.content.Context;
import android.text.SpannableString;

/** Emoji text; the emoji sets come with the IM module, so no name is an emoji here. */
public class EmojiSpans {

    /** The emoji's drawable id, -1 when there is none. */
    public static int getEmojiResId(String groupName, String emojiName) {
        return -1;
    }

    public static boolean isTdEmoji(String emojiName) {
        return false;
    }

    public static SpannableString buildEmojiText(String groupName, Context context, int emojiSize, String text) {
        return new SpannableString(text == null ? "" : text);
    }
}
