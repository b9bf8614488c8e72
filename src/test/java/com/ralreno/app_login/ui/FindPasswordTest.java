/*
 * Resets a forgotten password end to end against the test backend. A user with a known password
 * and a registered device goes from the login screen's forget link through FindPasswordActivity,
 * the SMS-code screen and SetPasswordActivity, and the result is checked by logging in with the
 * old and the new password. Robolectric only records started intents, so each next screen is taken
 * from nextStarted and built from its intent. The SMS code is read from the backend's lastCaptcha.
 */
package com.ralreno.app_login.ui;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static com.ralreno.app_login.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import account.LoginApi;

import callback.HttpCallback2;

import cn.talririx.library.net.model.BaseHttpBean;

import com.ralreno.account.model.UserInfoBean;
import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.R;
import com.ralreno.app_login.WithBackend;
import com.ralreno.app_login.view.AccountEditLayout;

import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest extends WithBackend {

    @Test
    public void smsCodeResetsTheForgottenPassword() throws Exception {
        String mobile = "13800000301";
        // An existing account whose password is to be replaced.
        backend.addUser(mobile, "oldpass12");
        // deviceId gives the phone this IMEI and returns the Device-ID the app will send, which
        // the backend then holds for this mobile.
        backend.addDevice(mobile, AccountScreens.deviceId("860000000000301"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_login_forget_password).performClick();

        // FindPasswordActivity hands straight over to the SMS check of the "password.retrieve" flow
        Intent find = nextStarted();
        assertEquals(FindPasswordActivity.class.getName(), find.getComponent().getClassName());
        // FindPasswordActivity finishes during its own setup once it has started the SMS-code
        // screen.
        assertTrue(Robolectric.buildActivity(FindPasswordActivity.class, find).setup().get().isFinishing());
        Intent check = nextStarted();
        assertEquals("password.retrieve", check.getStringExtra("viewType"));
        CaptchaActivity captcha = Robolectric.buildActivity(CaptchaActivity.class, check).setup().get();
        AccountEditLayout code = captcha.findViewById(R.id.layout_captcha_code);
        type(captcha.findViewById(R.id.layout_captcha_mobile), mobile);
        code.findViewById(R.id.layout_account_edit_button).performClick();
        // The code is sent from a background answer, so await polls until the backend has recorded
        // one for this mobile.
        type(code, await(() -> backend.lastCaptcha(mobile)));
        captcha.findViewById(R.id.tv_confirm_button).performClick();

        Intent reset = nextStarted();
        assertEquals(SetPasswordActivity.class.getName(), reset.getComponent().getClassName());
        // With this workType SetPasswordActivity resets the password after the SMS check.
        assertEquals("reset.captcha", reset.getStringExtra("workType"));
        SetPasswordActivity setPassword = Robolectric.buildActivity(SetPasswordActivity.class, reset).setup().get();
        type(setPassword.findViewById(R.id.layout_password_input), "newpass34");
        type(setPassword.findViewById(R.id.layout_password_confirm), "newpass34");
        setPassword.findViewById(R.id.tv_confirm_button).performClick();
        // The screen finishes only once the server has taken the new password, so await keeps the
        // main thread running until then.
        await(() -> setPassword.isFinishing() ? true : null);

        // The old password is now refused with the server's message.
        assertEquals("用户名或密码错误", login(mobile, "oldpass12"));
        assertEquals("ok", login(mobile, "newpass34"));
    }

    /** Logs in as the app does (signed password): "ok", or the message it was refused with. */
    private static String login(String mobile, String password) throws InterruptedException {
        // A one-element array lets the anonymous callback store its answer. await polls it until
        // it is no longer null.
        String[] answer = new String[1];
        // Goes through the app's own signed-password login, not the screen, so only the server's
        // verdict is tested.
        LoginApi.loginByPasswordSigned(RuntimeEnvironment.getApplication(), "", "", mobile, password,
                new HttpCallback2<UserInfoBean>() {
                    @Override
                    public void onSuccess(BaseHttpBean<UserInfoBean> bean, Response response) {
                        answer[0] = "ok";
                    }

                    @Override
                    public void onFailure(BaseHttpBean bean) {
                        // On refusal the server's message becomes the answer, which the caller
                        // compares.
                        answer[0] = bean.getMessage();
                    }
                });
        return await(() -> answer[0]);
    }
}
