/*
 * Extends IMUserBean with checked and disabled flags for selection lists; convert2Ex fills it from
 * a plain IMUserBean.
 */
package com.ralreno.im.model;

public class IMUserBeanExGroupSelect extends IMUserBean {

    /**
     * Defaults to true, so an instance built directly starts checked. convert2Ex always overwrites
     * it with its argument.
     */
    private boolean isChecked = true;

    private boolean disable = false;

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isDisable() {
        return disable;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }
}
