package com.ralreno.account.model;

import com.bridevo.tool.tool.KeepNotProguard;

/**
 * Answer to a captcha check: exist is true when the code matched.
 */
@KeepNotProguard
public class CaptchaInfoBean {

    private boolean exist;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
