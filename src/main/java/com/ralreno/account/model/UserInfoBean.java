package com.ralreno.account.model;

import cn.talririx.library.common.user.UserBeanV1;
import com.bridevo.tool.tool.KeepNotProguard;

/**
 * The user as the account server returns it on login: the same fields as UserBeanV1, whose JSON
 * UserManager keeps (CredentialBean and CmdBean are UserBeanV1's), plus whether a password has
 * been set.
 */
@KeepNotProguard
public class UserInfoBean extends UserBeanV1 {

    private boolean passwordInit;

    public boolean isPasswordInit() {
        return passwordInit;
    }

    public void setPasswordInit(boolean passwordInit) {
        this.passwordInit = passwordInit;
    }
}
