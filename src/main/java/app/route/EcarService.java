/*
 * ARouter provider contract through which other modules reach app-side login config, token
 * storage, login checks and user messages without depending on the app module.
 */
package app.route;

import android.content.Context;

import cn.talririx.library.common.model.EcarLoginConifg;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Route service interface for app-side services.
 */
public interface EcarService extends IProvider  {

    EcarLoginConifg getLoginConfig(Context context);
    void clearLoginInfo();
    void saveToken(String token);
    void checkLogin();
    void showMessage(String message);
}
