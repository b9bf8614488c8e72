// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: only the
// members this project calls.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

/** Settings given to NIMClient.init. */
public class SDKOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public MixPushConfig mixPushConfig;
    public String sdkStorageRootPath;
    public boolean preloadAttach = true;
    public UserInfoProvider userInfoProvider;
}
