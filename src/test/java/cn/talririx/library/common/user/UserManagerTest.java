/*
 * Tests how UserManager stores the logged-in user. Every test starts from logout in @Before so
 * that a user left by an earlier test can't leak in. The cases are: a user written by
 * updateUserFromJson and read back through loadStoredUser, logout clearing both the user and its
 * storage, and a user saved under the old "UserInfo" preference as Base64 being moved to the
 * current storage on first read.
 */
package cn.talririx.library.common.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.tool.tool.PreferenceUtils;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    static final String USER = "{\"userId\":\"u1\",\"nickName\":\"Li\",\"credential\":{\"accessToken\":\"a1\",\"refreshToken\":\"r1\"}}";

    @Before
    public void loggedOut() {
        UserManager.getInstance().logout();
    }

    @Test
    public void storesALoggedInUserAndReadsItBack() {
        UserManager.getInstance().updateUserFromJson(USER);

        assertTrue(UserManager.getInstance().isLoggedIn());
        // loadStoredUser returns the stored JSON text, which is parsed again to check that the id,
        // nickname and token survived.
        UserBeanV1 stored = JSON.parseObject(UserManager.getInstance().loadStoredUser(), UserBeanV1.class);
        assertEquals("u1", stored.getUserId());
        assertEquals("Li", stored.getNickName());
        assertEquals("a1", stored.getCredential().getAccessToken());
    }

    @Test
    public void logoutForgetsTheUserAndItsStorage() {
        UserManager.getInstance().updateUserFromJson(USER);
        UserManager.getInstance().logout();

        assertFalse(UserManager.getInstance().isLoggedIn());
        // After logout the stored user reads as "", and getUserId2 falls back to "temp".
        assertEquals("", UserManager.getInstance().loadStoredUser());
        assertEquals("temp", UserManager.getInstance().getUserId2());
    }

    @Test
    public void userOfTheOldStorageKeyMovesToTheNewOne() {
        // The old format is the user JSON, Base64-encoded, under the "UserInfo" key.
        PreferenceUtils.putString(XTBaseApplication.getInstance(), "UserInfo",
                Base64.encodeToString(USER.getBytes(), Base64.DEFAULT));

        // The first read decodes the old entry and returns the same JSON.
        assertEquals(USER, UserManager.getInstance().loadStoredUser());
        // That read also removed the old key.
        assertFalse(PreferenceUtils.contains2(XTBaseApplication.getInstance(), "UserInfo"));
        // So this second read can only come from the new storage, which shows the move was kept.
        assertEquals(USER, UserManager.getInstance().loadStoredUser());
    }
}
