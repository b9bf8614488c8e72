package session;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralreno.account.model.FaceInfoBean;

/**
 * Values the face calls send with each request, kept in preferences: the biz_token of the last
 * getBizToken answer, and the sign.
 */
public class SignCache {

    private static SignCache instance;
    private final SharedPreferences prefs;

    private SignCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("sign_cache", Context.MODE_PRIVATE);
    }

    public static synchronized SignCache getInstance(Context context) {
        if (instance == null) {
            instance = new SignCache(context);
        }
        return instance;
    }

    /** "" until one is stored. */
    public String getSign() {
        return prefs.getString("sign", "");
    }

    public String getBizToken() {
        return prefs.getString("biz_token", "");
    }

    /** A null bean is ignored. */
    public void setFaceInfo(FaceInfoBean faceInfo) {
        if (faceInfo != null) {
            prefs.edit().putString("biz_token", faceInfo.getBiz_token()).apply();
        }
    }
}
