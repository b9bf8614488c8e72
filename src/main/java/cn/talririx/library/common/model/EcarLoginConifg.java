/*
 * Serializable set of login-screen appearance settings: a logo and a back-arrow drawable id, three
 * color resource ids and an app name. Its public fields start with defaults from the library's R
 * class and can be overwritten directly.
 */
package cn.talririx.library.common.model;

import cn.talririx.library.common.R;

import java.io.Serializable;

public class EcarLoginConifg implements Serializable {

    /**
     * App Logo
     */
    public int logoRes = R.drawable.icon_default_logo;
    /**
     * 应用名称
     */
    public String appName = "示例";
    /**
     * 基础主题色
     */
    public int baseAccentColor = R.color.black;
    /**
     * 确认提交按钮主题色
     */
    public int confirmColor = R.color.black;
    /**
     * ActionBar主题色
     */
    public int actionbarColor = R.color.black;
    /**
     * ActionBar返回按钮图标
     */
    public int backDrawableRes = R.drawable.back_arr_white;

}
