// Stand-in for the NetEase IM SDK (com.netease.nimlib), which no served registry has: login,
// profiles and friends of the in-process IM service (LocalIm).
package com.netease.nimlib.local;

import android.text.TextUtils;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class LocalUserService implements AuthService, AuthServiceObserver, UserService, UserServiceObserve, FriendService {
    private final LocalIm im;

    LocalUserService(LocalIm im) {
        this.im = im;
    }

    private void status(StatusCode code) {
        im.status = code;
        im.onlineStatus.notify(im, code);
    }

    // ---- auth: any account with a token logs in ----

    @Override
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAccount()) || TextUtils.isEmpty(info.getToken())) {
            return im.failed(ResponseCode.RES_EUIDPASS);
        }
        synchronized (im) {
            if (!info.getAccount().equals(im.account)) {
                im.reset();
            }
            im.account = info.getAccount();
            im.userOf(info.getAccount());
        }
        // In this stub, the status changes and sync events all fire before login returns, whereas
        // the SDK reports them later, as the server answers.
        status(StatusCode.LOGINING);
        im.loginSync.notify(im, LoginSyncStatus.BEGIN_SYNC);
        status(StatusCode.LOGINED);
        im.loginSync.notify(im, LoginSyncStatus.SYNC_COMPLETED);
        return im.success(info);
    }

    @Override
    public void logout() {
        status(StatusCode.UNLOGIN);
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        im.onlineStatus.register(observer, register);
    }

    @Override
    public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> observer, boolean register) {
        im.loginSync.register(observer, register);
    }

    // ---- profiles ----

    @Override
    public NimUserInfo getUserInfo(String account) {
        synchronized (im) {
            return im.users.get(account);
        }
    }

    @Override
    public List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> found = new ArrayList<>();
        synchronized (im) {
            for (String account : accounts) {
                NimUserInfo user = im.users.get(account);
                if (user != null) {
                    found.add(user);
                }
            }
        }
        return found;
    }

    /** Every account has a profile on the server: one never set is empty but for its account. */
    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> found = new ArrayList<>();
        for (String account : accounts) {
            if (!TextUtils.isEmpty(account)) {
                found.add(im.userOf(account));
            }
        }
        return im.success(found);
    }

    @Override
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        LocalIm.User me;
        synchronized (im) {
            if (im.status != StatusCode.LOGINED) {
                return im.failed(ResponseCode.RES_ETIMEOUT);
            }
            me = im.userOf(im.account);
            for (Map.Entry<UserInfoFieldEnum, Object> field : fields.entrySet()) {
                String value = field.getValue() == null ? null : field.getValue().toString();
                if (field.getKey() == UserInfoFieldEnum.Name) {
                    me.name = value;
                } else if (field.getKey() == UserInfoFieldEnum.AVATAR) {
                    me.avatar = value;
                } else if (field.getKey() == UserInfoFieldEnum.EXTEND) {
                    me.extension = value;
                }
            }
        }
        im.userUpdate.notify(im, Collections.<NimUserInfo>singletonList(me));
        return im.success(null);
    }

    @Override
    public void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        im.userUpdate.register(observer, register);
    }

    // ---- friends and blacklist ----

    @Override
    public List<Friend> getFriends() {
        synchronized (im) {
            return new ArrayList<Friend>(im.friends.values());
        }
    }

    @Override
    public Friend getFriendByAccount(String account) {
        synchronized (im) {
            return im.friends.get(account);
        }
    }

    @Override
    public boolean isMyFriend(String account) {
        synchronized (im) {
            return im.friends.containsKey(account);
        }
    }

    @Override
    public boolean isInBlackList(String account) {
        synchronized (im) {
            return im.blacklist.contains(account);
        }
    }

    @Override
    public InvocationFuture<Void> addToBlackList(String account) {
        synchronized (im) {
            if (!im.blacklist.contains(account)) {
                im.blacklist.add(account);
            }
        }
        return im.success(null);
    }

    @Override
    public InvocationFuture<Void> removeFromBlackList(String account) {
        synchronized (im) {
            im.blacklist.remove(account);
        }
        return im.success(null);
    }

    @Override
    public InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> fields) {
        synchronized (im) {
            LocalIm.FriendImpl friend = im.friends.get(account);
            if (friend == null) {
                return im.failed(ResponseCode.RES_ENONEXIST);
            }
            for (Map.Entry<FriendFieldEnum, Object> field : fields.entrySet()) {
                String value = field.getValue() == null ? null : field.getValue().toString();
                if (field.getKey() == FriendFieldEnum.ALIAS) {
                    friend.alias = value;
                } else {
                    friend.extension = value;
                }
            }
        }
        return im.success(null);
    }
}
