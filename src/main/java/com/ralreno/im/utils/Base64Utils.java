package com.ralreno.im.utils;

import android.util.Base64;

/**
 * Base64加密通用类<br>
 */
public class Base64Utils {
    /**
     * 将byte数组转成String
     *
     * @param buff 数组
     * @return
     */
    public static String encodeBytes(byte[] buff) {
        //Base64.DEFAULT会在字符串结尾以及每行后面都加一个换行符，所以需要将结尾的换行符去掉
        return Base64.encodeToString(buff, Base64.DEFAULT).replaceAll("\n", "");
    }

    /**
     * 将string转成String
     *
     * @param str 字符串
     * @return
     */
    public static String encodeString(String str) {
        //Base64.DEFAULT会在字符串结尾以及每行后面都加一个换行符，所以需要将结尾的换行符去掉
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT).replaceAll("\n", "");
    }

    /**
     * base64解码
     *
     * @param base64Str
     * @return
     */
    public static byte[] decodeBase64(String base64Str) {
        byte[] decBase64 = Base64.decode(base64Str, Base64.DEFAULT);
        return decBase64;
    }
}
