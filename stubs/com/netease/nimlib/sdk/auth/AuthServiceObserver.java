// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;

/** Login state changes; register true adds the observer, false removes it. */
public interface AuthServiceObserver {
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);

    void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register);
}
