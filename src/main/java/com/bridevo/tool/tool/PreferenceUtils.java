/*
 * Reads and writes one SharedPreferences file whose name sits in a static field and is looked up
 * again on every call, so setPrefName affects only later calls and belongs before first use. Every
 * write uses commit, which blocks until the change is stored.
 */
package com.bridevo.tool.tool;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {
    private static String prefName = "App_Preference";
    
    public static void setPrefName(String name) {
        // Empty names and the text "null" are ignored, keeping "App_Preference" or the last valid
        // name.
        if (!StringUtils.isEmpty(name)) {
            PreferenceUtils.prefName = name;
        }
    }
    
    public static String getString3(Context context, String key) {
        // A missing key reads as "".
        return getPrefs(context).getString(key, "");
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor sp_editor = getPrefs(context).edit();
        sp_editor.putInt(key, value);
        sp_editor.commit();
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences.Editor sp_editor = getPrefs(context).edit();
        sp_editor.putString(key, value);
        sp_editor.commit();
    }
    
    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor sp_editor = getPrefs(context).edit();
        sp_editor.putBoolean(key, value);
        sp_editor.commit();
    }
    
    public static int getInt3(Context context, String key, int value) {
        SharedPreferences preferences = getPrefs(context);
        return preferences.getInt(key, value);
    }
    
    public static boolean getBoolean3(Context context, String key, boolean value) {
        SharedPreferences preferences = getPrefs(context);
        return preferences.getBoolean(key, value);
    }
    
    public static void clearAll(Context context) {
        getPrefs(context).edit().clear().commit();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static void removeKeys(Context context, String... keys) {
        for (String key : keys) {
            // Each key gets its own editor and commit, so n keys cause n separate writes.
            getPrefs(context).edit().remove(key).commit();
        }
    }

    public static boolean containsKey(Context context, String key) {
        // A null context or empty key returns false without opening the file.
        if (StringUtils.isEmpty(key) || context == null) {
            return false;
        }
        return getPrefs(context).contains(key);
    }
}
