/*
 * Thin wrappers over one SharedPreferences file opened in private mode, whose name is kept in a
 * static field. Every call resolves that file through getPrefs, so setPrefName affects all later
 * reads and writes. Each write uses commit(), which saves to disk synchronously on the calling
 * thread.
 */
package cn.talririx.library.tool.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PreferenceUtils {
    /**
     * Shared name for all calls; change it with setPrefName before the first read or write that
     * should use another file.
     */
    private static String prefName = "App_Preference";

    public static void setPrefName(String name) {
        // Empty or null names are ignored, keeping the current name.
        if (!StringUtils.isEmpty(name)) prefName = name;
    }

    public static String getString2(Context context, final String key) {
        SharedPreferences prefs = getPrefs(context);
        // Missing keys read as "" rather than null.
        return prefs.getString(key, "");
    }

    public static void putInt(Context context, final String key, final int value) {
        SharedPreferences prefs = getPrefs(context);
        Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putString(Context context, final String key, final String value) {
        SharedPreferences prefs = getPrefs(context);
        Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(Context context, final String key, final boolean value) {
        SharedPreferences prefs = getPrefs(context);
        Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static int getInt2(Context context, final String key, final int defval) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(key, defval);
    }

    public static boolean getBoolean2(Context context, final String key, final boolean defval) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(key, defval);
    }

    public static void clear2(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // Removes every key in the current preference file.
        prefs.edit().clear().commit();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public static void removeKeys(Context context, final String... keys) {
        for (String key : keys) {
            // Each key is committed on its own, so n keys cause n separate synchronous writes.
            getPrefs(context).edit().remove(key).commit();
        }
    }


    public static boolean contains2(Context context, String key) {
        // Unlike the other methods, this one guards against a null context, returning false.
        if (StringUtils.isEmpty(key) || context == null) return false;
        SharedPreferences prefs = getPrefs(context);
        return prefs.contains(key);
    }
}
