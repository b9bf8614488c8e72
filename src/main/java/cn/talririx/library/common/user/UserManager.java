/*
 * Process-wide holder of the current user. The UserBeanV1 is cached in memory, read lazily from
 * preferences on first access, and written back as Base64 of its fastjson text under STORAGE_KEY.
 * A user counts as logged in when its credential holds a non-empty access token, and only such a
 * bean is persisted. Reading first moves any value under the older UserInfo key to STORAGE_KEY.
 * userKey and sessionKey live only in memory.
 */
package cn.talririx.library.common.user;

import android.util.Base64;

import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.tool.tool.PreferenceUtils;
import cn.talririx.library.tool.tool.StringUtils;

import com.bridevo.logger.Logger2;

@SuppressWarnings("all")
public class UserManager {
    // Preference key under which the Base64-encoded user JSON is stored
    static final String STORAGE_KEY = "21D23644BAA10E1EBA75FDD29E179288";
    /**
     * Null until first read; getUserBean replaces a missing or unparsable stored user with an
     * empty UserBeanV1, so it never returns null.
     */
    private UserBeanV1 userBean = null;

    private boolean ready = false;

    private String userKey = "";


    private String sessionKey = "";

    private UserManager() {

    }

    public static UserManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on the first getInstance call, and JVM class initialization
     * creates INSTANCE exactly once.
     */
    private static class SingletonHolder {
        private static final UserManager INSTANCE = new UserManager();
    }


    private void removeStoredUser() {
        PreferenceUtils.removeKeys(XTBaseApplication.getInstance().getApplicationContext(), new String[]{STORAGE_KEY});
    }

    /**
     * The parsed bean is written to storage only if it carries an access token; errors are logged,
     * not thrown.
     */
    public void updateUserFromJson(String jsonData) {
        try {

            setUserFromJson(jsonData);
            saveUser();
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    public UserBeanV1 getUserBean() {
        try {
            if (userBean == null) {
                String tempJson = loadStoredUser();
                // Text is parsed only if it starts with '{', so an empty or non-object value falls
                // through to the empty-bean fallback. The second loadStoredUser call reads
                // STORAGE_KEY, where the first call already moved any legacy value.
                if (!StringUtils.isEmpty(tempJson)&&tempJson.startsWith("{")){
                    userBean = com.alibaba.fastjson.JSON.parseObject(loadStoredUser(), UserBeanV1.class);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (userBean == null) {
                userBean = new UserBeanV1();
            }
        }
        if (userBean == null) {
            userBean = new UserBeanV1();
        }
        return userBean;
    }

    public String getUserId2() {
        String userid = getUserBean().getUserId();
        // An empty id yields the fixed value temp, so callers always get a non-empty id.
        if (StringUtils.isEmpty(userid)) {
            return "temp";
        }
        return userid;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getUserKey() {
        return this.userKey;
    }

    /**
     * Returns an empty string, never null, when there is no credential or token; this may load the
     * stored user first.
     */
    public String getAccessToken2() {
        String back = "";
        if (userBean == null) {
            userBean = getUserBean();
        }
        if (userBean != null) {
            if (userBean.getCredential() != null
                    && !StringUtils
                    .isEmpty(userBean.getCredential().getAccessToken())) {
                back = userBean.getCredential().getAccessToken();
            }
        }
        return back;
    }

    public boolean isLoggedIn() {
        return (!StringUtils.isEmpty(getAccessToken2()));
    }

    public void logout() {
        try {
            if (userBean != null) {
                // The token is cleared on the old object itself, so other holders of that bean see
                // it cleared before it is replaced.
                userBean.getCredential().setAccessToken("");
                userBean.getCredential().setCmdTokenDTO(null);
            }
            userBean = new UserBeanV1();
            removeStoredUser();
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    public void saveUser() {
        setUserBean(getUserBean());
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setUserBean(UserBeanV1 userBeans) {
        if (userBeans == null) return;
        this.userBean = userBeans;
        // isLoggedIn checks the bean just assigned, so a bean without a token replaces the cached
        // user but is not stored.
        if (isLoggedIn()) {
            try {
                storeValue(STORAGE_KEY, Base64.encodeToString(com.alibaba.fastjson.JSON.toJSONString(userBeans).getBytes(), Base64.DEFAULT));
            } catch (Exception ex) {
                Logger2.logError(ex);
            }
        }
    }

    public String loadStoredUser() {
        // A legacy value is treated as already Base64-encoded. It is copied unchanged to
        // STORAGE_KEY and the old key is removed, so this branch runs only once.
        if (PreferenceUtils.contains2(XTBaseApplication.getInstance().getApplicationContext(), "UserInfo")) {
            //兼容旧版方式
            String result = PreferenceUtils.getString2(XTBaseApplication.getInstance().getApplicationContext(), "UserInfo");
            PreferenceUtils.removeKeys(XTBaseApplication.getInstance().getApplicationContext(), new String[]{"UserInfo"});//清除存储
            storeValue(STORAGE_KEY, result);
            return new String(Base64.decode(result, Base64.DEFAULT));
        } else {
            return new String(Base64.decode(PreferenceUtils.getString2(XTBaseApplication.getInstance().getApplicationContext(), STORAGE_KEY), Base64.DEFAULT));
        }
    }

    public void setUserFromJson(String jsonStr) {
        try {
            // On a parse error the previous bean is kept; a null result is replaced below by an
            // empty bean.
            userBean = com.alibaba.fastjson.JSON.parseObject(jsonStr, UserBeanV1.class);
        } catch (Exception ex) {
            Logger2.logError(ex);
            if (userBean == null) {
                userBean = new UserBeanV1();
            }
        }
        if (userBean == null) {
            userBean = new UserBeanV1();
        }
    }

    public void storeValue(String key, String value) {
        PreferenceUtils.putString(XTBaseApplication.getInstance().getApplicationContext(), key, value);
    }

}
