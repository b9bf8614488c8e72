/*
 * Drives the login, set-password and modify-password screens, built by Robolectric, with bad
 * input. Each test types into AccountEditLayout fields, clicks the screen's button, and compares
 * the text of the last toast. Two checks work without a toast: input is cut to a maximum length,
 * and the SMS login button gets no click listener until the code is complete. The class extends
 * WithBackend, so the app is pointed at the test server.
 */
package com.ralreno.app_login.ui;

import static com.ralreno.app_login.AccountScreens.lastToast;
import static com.ralreno.app_login.AccountScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import app.account.PasswordKeys;

import com.ralreno.app_login.R;
import com.ralreno.app_login.WithBackend;
import com.ralreno.app_login.ui.modify.ModifyPasswordActivity;
import com.ralreno.app_login.view.AccountEditLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The checks the account screens make before they send anything. */
@RunWith(RobolectricTestRunner.class)
public class AccountChecksTest extends WithBackend {

    @Test
    public void passwordLoginWantsElevenDigitsAndEightToSixteenCharacters() {
        // setup() takes the activity through create, start and resume, so its views exist and are
        // laid out.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AccountEditLayout password = login.findViewById(R.id.layout_login_password);
        View button = login.findViewById(R.id.tv_login_button);

        // Ten digits, one short of a phone number, together with a valid password.
        type(login.findViewById(R.id.layout_login_account), "1380000070");
        type(password, "secret123");
        button.performClick();
        // The phone-number toast; the password is not reached.
        assertEquals("手机号输入错误", lastToast());

        type(login.findViewById(R.id.layout_login_account), "13800000701");
        // A valid eleven-digit phone, but a seven-character password, one under the minimum of
        // eight.
        type(password, "short12");
        button.performClick();
        assertEquals("密码输入错误", lastToast());

        // longer input is cut at 16
        type(password, "abcdefghijklmnopq");
        // Seventeen characters are typed and sixteen remain, so the field caps its length.
        assertEquals("abcdefghijklmnop", password.getText());
    }

    @Test
    public void smsCodeWantsSixDigitsAndAnElevenDigitPhone() {
        String phone = "1380000070";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the login screen to SMS-code mode, which shows the code field.
        login.findViewById(R.id.tv_login_type).performClick();
        AccountEditLayout code = login.findViewById(R.id.layout_login_captcher);
        View button = login.findViewById(R.id.tv_login_button);

        type(login.findViewById(R.id.layout_login_account), phone);
        // Asking for a code with the ten-digit phone gets the same phone toast.
        code.findViewById(R.id.layout_account_edit_button).performClick();
        assertEquals("手机号输入错误", lastToast());

        type(login.findViewById(R.id.layout_login_account), phone + "2");
        type(code, "12345");
        // With a five-digit code the button has no click listener, so it can't be pressed.
        assertFalse(button.hasOnClickListeners());
        type(code, "1234567");
        // Seven digits are cut to six.
        assertEquals("123456", code.getText());
        // With six digits and an eleven-digit phone, the button becomes clickable.
        assertTrue(button.hasOnClickListeners());
    }

    @Test
    public void newPasswordsWantEightToSixteenCharactersTypedTwiceAlike() {
        // SET_PASSWORD selects the mode in which the screen sets a password.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPasswordActivity.class)
                .putExtra("workType", PasswordKeys.SET_PASSWORD);
        SetPasswordActivity setPassword = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
        AccountEditLayout input = setPassword.findViewById(R.id.layout_password_input);
        AccountEditLayout confirm = setPassword.findViewById(R.id.layout_password_confirm);
        // Seven characters in both fields: the length toast appears even though they match.
        type(input, "abc1234");
        type(confirm, "abc1234");
        setPassword.findViewById(R.id.tv_confirm_button).performClick();
        assertEquals("密码长度不对", lastToast());
        type(input, "abcd1234");
        // Right length, but they differ in the last character.
        type(confirm, "abcd1235");
        setPassword.findViewById(R.id.tv_confirm_button).performClick();
        assertEquals("密码和确认密码不一致", lastToast());

        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(modify.findViewById(R.id.layout_modify_password_old), "oldpass1");
        // The modify screen's new password is also seven characters; the old one is not checked
        // here.
        type(modify.findViewById(R.id.layout_modify_password_input), "newpass");
        type(modify.findViewById(R.id.layout_modify_password_confirm), "newpass");
        modify.findViewById(R.id.tv_confirm_button).performClick();
        assertEquals("新密码长度不对", lastToast());
        type(modify.findViewById(R.id.layout_modify_password_input), "newpass12");
        type(modify.findViewById(R.id.layout_modify_password_confirm), "newpass13");
        modify.findViewById(R.id.tv_confirm_button).performClick();
        // This screen words its mismatch toast differently from the set-password screen.
        assertEquals("两次密码不一致", lastToast());
    }
}
