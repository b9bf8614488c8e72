/*
 * Edits a signed-in user's profile through UserInfoActivity and checks both the backend's stored
 * profile and UserManager's user bean. For the avatar, the test grants storage and camera
 * permissions, returns a temporary file as the gallery's result, and waits for the uploaded URL.
 * Sex is set through the number picker. Nickname and introduction are saved by the commit button,
 * which finishes the screen.
 */
package com.ralreno.ecar.module.info;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserBeanV1;
import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Editing my profile from the hub: a new avatar, my sex, then my nickname and introduction, which close the screen. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest extends WithBackend {

    @Test
    public void avatarSexNicknameAndIntroductionAreSaved() throws Exception {
        JSONObject me = MineRoutes.signedIn(backend, "13800000121");
        UserManager.getInstance().updateUserFromJson(me.toJSONString());
        // The backend's profile object is fetched once and read after each step, awaiting each
        // field in turn.
        JSONObject onServer = backend.store().users.get(me.getString("userId")).profile;
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // no avatar yet: the tip asks for one
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_head_tip).getVisibility());

        // Granting these up front lets the avatar row start the picker without a permission
        // prompt.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        screen.findViewById(R.id.id_rl_headpic).performClick();
        // receiveResult needs the started Intent to route the result back to this screen's
        // request.
        Intent gallery = nextStarted();
        File picture = File.createTempFile("head", ".png");
        // Three bytes are enough, as only a file to upload is needed.
        Files.write(picture.toPath(), new byte[]{7, 7, 7});
        // The result copies the picture library's selection extra: a list holding one image
        // LocalMedia.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION,
                new ArrayList<>(Collections.singletonList(new LocalMedia(picture.getPath(), PictureMimeType.ofImage())))));
        // Yields the avatar URL once the user bean has one.
        String avatar = await(() -> user().getAvatarUrl());
        assertEquals(avatar, onServer.getString("avatarUrl"));
        // The saved URL lies under the backend's head-image upload path.
        assertTrue(avatar, avatar.startsWith(backend.url() + "/car/mycenter/upload/headImg/v1/"));

        screen.findViewById(R.id.id_rl_gender).performClick();
        View sexView = screen.findViewById(R.id.id_custom_sex_view);
        assertEquals(View.VISIBLE, sexView.getVisibility());
        ((NumberPicker) sexView.findViewById(R.id.picker)).setValue(1);
        sexView.findViewById(R.id.id_tv_sure).performClick();
        assertEquals("F", await(() -> onServer.getString("gender")));
        await(() -> "女".contentEquals(((TextView) screen.findViewById(R.id.gender)).getText()) ? true : null);

        ((EditText) screen.findViewById(R.id.nickname)).setText("车行老李");
        ((EditText) screen.findViewById(R.id.des)).setText("专营进口车");
        // Nickname and introduction go in one save, and the screen finishing marks the point after
        // which the server is checked.
        screen.findViewById(R.id.id_tv_save_commit).performClick();
        await(() -> screen.isFinishing() ? true : null);
        assertEquals("车行老李", onServer.getString("nickName"));
        assertEquals("专营进口车", onServer.getString("introduction"));
        // The user bean in UserManager gets the new nickname as well as the server.
        assertEquals("车行老李", user().getNickName());
    }

    private static UserBeanV1 user() {
        return UserManager.getInstance().getUserBean();
    }
}
