/*
 * Turns bracketed emoji keys in plain text into inline images, using the group maps in EmojiMaps.
 * buildEmojiText scans the text with a regular expression and resolves each match through
 * getEmojiResId within one group. It decodes and scales the image, then covers the key's
 * characters with an ImageSpan, leaving the underlying text unchanged. isTdEmoji separately checks
 * membership in the teddy group.
 */
package com.ralreno.im.ui.view.chat.common.emojilayout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import cn.talririx.library.tool.tool.StringUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiSpans {

    /**
     * 获取表情资源id
     * @param groupName String
     * @return 资源id，是int值，找不到时返回-1
     */
    public static int getEmojiResId(String groupName,String emojiName) {
        // A missing group and a missing key both end in -1, so callers cannot tell the two apart.
        Map<String,Integer> map = getEmojiMap(groupName);
        if(map!=null){
            Integer resId = map.get(emojiName);
            if(resId!=null){
                return resId;
            }
        }
        return -1;
    }
    /**
     * 返回该emojiName是否是泰迪表情
     * 如果是泰迪表情返回true，否则返回false
     */
    public static boolean isTdEmoji(String emojiName) {
        // Scans every teddy key with equals, which gives the same answer as a key lookup. The
        // group is always present once EmojiMaps has loaded.
        Map<String,Integer> map = EmojiMaps.groups.get(EmojiTypes.TD_EMOJI);
        for(String td_emoji:map.keySet()){
            if(td_emoji.equals(emojiName)){
                return true;
            }
        }
        return false;
    }
    /**
     * 根据groupName返回资源map
     * @param groupName String
     * @return map
     */
    private static Map<String, Integer> getEmojiMap(String groupName) {
        return EmojiMaps.groups.get(groupName);
    }

    /**
     * 构建表情的文本
     * @param context Context上下文
     * @param emojiSize 表情图片的大小，通常是当前聊天输入框文字的大小
     * @param text 输入框内的文字，要把其中是表情的文字造型成图片
     * */
    public static SpannableString buildEmojiText(String groupName, Context context, int emojiSize, String text){
        // Empty text returns an empty SpannableString rather than null, so callers can pass the
        // result straight to setText.
        if(StringUtils.isEmpty(text))
            return new SpannableString("");
        SpannableString spannableString = new SpannableString(text);
        Resources res = context.getResources();
        // The pattern matches "[" followed by one or more CJK ideographs or word characters and
        // then "]", such as "[微笑]" or "[teddy_3]". Text like "[a b]" does not match, because of
        // the space.
        String regex = "\\[([\u4e00-\u9fa5\\w])+\\]";
        Pattern sinaPattern = Pattern.compile(regex);
        Matcher matcher = sinaPattern.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            String emojiName = matcher.group();
            // A key that is not in this group yields -1.
            Integer resId = getEmojiResId(groupName,emojiName);
            int length = emojiName.length();
            int end = start + length;
            // Integer math makes the image 30% larger than the text size: a size of 40 gives
            // 40*13/10 = 52 pixels square.
            int size = emojiSize*13/10;
            Bitmap bmp = BitmapFactory.decodeResource(res, resId);
            // If the resource yields no bitmap, the match stays as plain text and scanning
            // continues with the next match.
            if(bmp==null)
                continue;
            bmp = Bitmap.createScaledBitmap(bmp, size, size, true);
            ImageSpan imageSpan = new ImageSpan(context, bmp);
            // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the key from joining the
            // image span.
            spannableString.setSpan(imageSpan, start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
