package com.ralreno.app_login.ui.modify;

/**
 * Asks ModifyPasswordWorker (tag "work.set.password") to change the old password to the new one.
 */
public class SetPasswordEvent {
    private String tag;
    private String newPassword;
    private String oldPassword;

    public SetPasswordEvent(String tag, String newPassword, String oldPassword) {
        this.tag = tag;
        this.newPassword = newPassword;
        this.oldPassword = oldPassword;
    }

    public String getTag() {
        return tag;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }
}
