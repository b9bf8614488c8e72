package session;

import app.network.interceptor.AdminAuthInterceptor;

import cn.talririx.library.common.user.UserBeanV1;
import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSON;
import com.ralreno.account.model.UserInfoBean;

/**
 * The account stack's view of the signed-in session. The user and its credential live in
 * UserManager (stored there while logged in); this class reads and updates them there.
 */
public class SessionHolder {

    private static final SessionHolder INSTANCE = new SessionHolder();

    public static SessionHolder getInstance() {
        return INSTANCE;
    }

    /**
     * The signed-in user, or null when there is no access token.
     */
    public static UserInfoBean getSession() {
        if (!UserManager.getInstance().isLoggedIn()) {
            return null;
        }
        UserBeanV1 user = UserManager.getInstance().getUserBean();
        if (user instanceof UserInfoBean) {
            return (UserInfoBean) user;
        }
        return JSON.parseObject(JSON.toJSONString(user), UserInfoBean.class);
    }

    public static UserInfoBean getCurrentUser() {
        return getSession();
    }

    /** The session's tokens: getAccessToken() and getCmdToken(). */
    public static SessionHolder getSessionInfo() {
        return INSTANCE;
    }

    public String getAccessToken() {
        return UserManager.getInstance().getAccessToken2();
    }

    /** The command token for sensitive operations, or null when none was issued. */
    public String getCmdToken() {
        UserInfoBean.CredentialBean credential = UserManager.getInstance().getUserBean().getCredential();
        if (credential == null || credential.getCmdTokenDTO() == null) {
            return null;
        }
        return credential.getCmdTokenDTO().getCmdToken();
    }

    /** Replaces the signed-in user; it is stored when it carries an access token. */
    public void updateUser(UserInfoBean user) {
        UserManager.getInstance().setUserBean(user);
    }

    public void saveUserInfo(UserInfoBean user) {
        updateUser(user);
    }

    /** Replaces the stored credential; a null one is ignored. */
    public void updateCredential(UserInfoBean.CredentialBean credential) {
        if (credential == null) {
            return;
        }
        UserManager.getInstance().getUserBean().setCredential(credential);
        UserManager.getInstance().saveUser();
    }

    /** Keeps the command token in the current credential; without a credential nothing changes. */
    public void updateCmd(UserInfoBean.CredentialBean.CmdBean cmd) {
        UserInfoBean.CredentialBean credential = UserManager.getInstance().getUserBean().getCredential();
        if (credential != null) {
            credential.setCmdTokenDTO(cmd);
            UserManager.getInstance().saveUser();
        }
    }

    public void saveCredentialCmd(UserInfoBean.CredentialBean.CmdBean cmd) {
        updateCmd(cmd);
    }

    /** Sends later requests of this stack as "ADMIN &lt;token&gt;" (AdminAuthInterceptor). */
    public void saveAdminToken(String adminToken) {
        AdminAuthInterceptor.setAdminToken(adminToken);
    }
}
