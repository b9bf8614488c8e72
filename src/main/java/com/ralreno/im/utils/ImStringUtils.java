package com.ralreno.im.utils;

import java.util.regex.Pattern;

public class ImStringUtils {

    /**
     * A pattern that matches the text literally. Empty or null text gives a pattern that matches
     * nothing, so a replaceAll with it changes nothing.
     */
    public static String toRegex(String text) {
        if (text == null || text.isEmpty()) {
            return "(?!)";
        }
        return Pattern.quote(text);
    }
}
