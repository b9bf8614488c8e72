/*
 * A static name-to-resource-id map for emoticons, read through a lookup that turns a missing name
 * into -1. The map starts empty and is shared by every caller.
 */
package com.ralreno.im.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 类描述:Emotion工具类
 */
public class EmotionUtils implements Serializable {
    public static Map<String, Integer> emojiMap = new HashMap<>();

    /**
     * 根据名称获取当前表情图标R值
     *
     * @param EmotionName 表情名字                [z[抓狂]]]
     * @return 未找到时返回-1
     */
    public static int getImgByName(String EmotionName) {
        Integer integer = emojiMap.get(EmotionName);
        // Unboxes only when an entry exists; a missing or null key maps to -1.
        return integer == null ? -1 : integer;
    }
}
