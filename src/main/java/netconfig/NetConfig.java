package netconfig;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.talririx.library.tool.tool.XTBaseBribery;

/**
 * The host app's hooks into the login module, handed to LoginConfig.init. Each default lets the
 * login flow go on unchanged: the login step passes straight on and the main screen opens after
 * login. An app overrides what it needs (its own work after login, another screen after it).
 */
public class NetConfig {

    /** A login request has been answered (success or not). */
    public void onRequestComplete() {
    }

    /**
     * Runs the app's own work after a successful login, then tells callback: onSuccess lets the
     * login module go on, onFailure stops it.
     */
    public void onLoginSuccess(Activity activity, XTBaseBribery callback) {
        callback.onSuccess(activity);
    }

    public void notifyLoginSucceeded() {
    }

    public void notifyLoginFailed() {
    }

    /** true: LoginNavigator opens the main screen after login; false: handleAfterLogin decides. */
    public boolean shouldOpenMain(Context context) {
        return true;
    }

    public void handleAfterLogin(Context context, Bundle extras) {
    }
}
