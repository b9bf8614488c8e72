/*
 * Abstract source that resolves an account string to a display name or to the SDK's UserInfo.
 */
package com.ralreno.im.model;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * 用户信息提供者。
 */
public abstract class IUserInfoProvider {
    public abstract String getUserDisplayName(String account);

    /**
     * 获取指定用户的用户信息。
     */
    public abstract UserInfo getUserInfo(String account);
}
