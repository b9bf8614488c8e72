/*
 * JSON conversion built on two Gson instances created at class load. One writes null fields and
 * one omits them. toJson picks between them, while fromJson always parses with the null-writing
 * one, since that setting only affects output. An object whose name field is null serializes as
 * {"name":null} or {}.
 */
package com.ralreno.im.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.bridevo.logger.Logger2;

public class JsonUtils {
    private final static String TAG = "com.ralreno.im.utils.d";
    private static Gson nullSerializingGson = getNullSerializingGson();
    private static final Gson compactGson = createGson(false);

    private JsonUtils() {
    }

    /**
     * Builds a new Gson on every call, unlike getSharedGson, which returns the instance cached at
     * class load.
     */
    public static final Gson getNullSerializingGson() {
        return createGson(true);
    }

    public static final Gson getSharedGson() {
        return nullSerializingGson;
    }

    private static Gson createGson(boolean serializeNulls) {
        GsonBuilder builder = new GsonBuilder();
        if (serializeNulls) {
            builder.serializeNulls();
        }

        return builder.create();
    }

    public static final Gson getGson(boolean nullSerializer) {
        return (nullSerializer) ? nullSerializingGson : compactGson;
    }

    /**
     * Parse errors are logged and swallowed, so a null result can mean either bad input or JSON
     * whose value is null.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        T t = null;
        try {
            t = nullSerializingGson.fromJson(json, clazz);
        } catch (Exception e) {
            Logger2.error(TAG, e.getMessage());
        }
        return t;
    }

    /**
     * Defaults to writing null fields.
     */
    public static final String toJson(Object src) {
        return toJson(src, (true));
    }

    /**
     * 将Object对象转换为json字符串
     *
     * @param src
     * @param nullSerializer
     * @return json字符串
     */
    public static final String toJson(Object src, boolean nullSerializer) {
        Gson gson = ((nullSerializer) ? nullSerializingGson : compactGson);
        return gson.toJson(src);
    }
}
