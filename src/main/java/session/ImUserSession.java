package session;

import android.content.Context;

/**
 * The IM side of the app user's session: the application context, whether IM is on, and the
 * user it runs for. ImChatManager.initImSdk fills it.
 */
public class ImUserSession {

    private static Context context;
    private static boolean enabled;
    private static String userId;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static String getUserId() {
        return userId;
    }
}
