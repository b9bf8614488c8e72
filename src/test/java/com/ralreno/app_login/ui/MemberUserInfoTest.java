/*
 * Edits each profile field on the member info screen of a signed-in user and checks the value in
 * the user UserManager stores, in the profile the Backend holds, and on the screen. Pickers,
 * dialogs and list screens are worked in turn, and a screen the activity starts is built by hand
 * from the started intent. The avatar is a four-byte file returned as a picker result, whose
 * upload must reach the backend's file store byte for byte; the closing save from the title bar
 * must finish the screen.
 */
package com.ralreno.app_login.ui;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserBeanV1;
import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralreno.app_login.R;
import com.ralreno.app_login.WithBackend;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MemberUserInfoTest extends WithBackend {

    @Test
    public void eachFieldIsSavedOnTheServerAndInTheStoredUser() throws Exception {
        String mobile = "13800000601";
        // Signs the user in on the backend and loads the returned JSON into UserManager before the
        // activity is built, so the screen opens for a logged-in user.
        UserManager.getInstance().updateUserFromJson(MineRoutes.signedIn(backend, mobile).toJSONString());
        MemberUserInfoActivity activity = Robolectric.buildActivity(MemberUserInfoActivity.class).setup().get();

        // sex: the second choice of the picker
        activity.findViewById(R.id.gender).performClick();
        View sexView = activity.findViewById(R.id.id_custom_sex_view);
        ((NumberPicker) sexView.findViewById(R.id.picker)).setValue(1);
        sexView.findViewById(R.id.id_tv_sure).performClick();
        // The stored user changes only once the server answers, so the value is awaited; the
        // backend check after it can then read directly.
        assertEquals("F", await(() -> user().getGender()));
        assertEquals("F", saved(mobile, "gender"));
        assertEquals("女", ((TextView) activity.findViewById(R.id.gender)).getText().toString());

        // birthday: the picker's finish button takes the date on its wheels (today)
        activity.findViewById(R.id.bir).performClick();
        // The newest dialog is the birthday picker; its finish button keeps the wheels as opened,
        // so only equality between the stored and saved date is checked, not a fixed value.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
        String birthday = await(() -> user().getDateBirth());
        assertEquals(birthday, saved(mobile, "dateBirth"));

        // area: a province, then one of its cities
        activity.findViewById(R.id.area).performClick();
        click(activity.findViewById(R.id.id_rv_province), "浙江省");
        click(activity.findViewById(R.id.id_rv_city), "杭州市");
        // The city is kept as its code while the province is saved by name in addressStateDesc and
        // the screen shows the city name.
        assertEquals("330100", await(() -> user().getAddressCity()));
        assertEquals("330100", saved(mobile, "addressCity"));
        assertEquals("浙江省", saved(mobile, "addressStateDesc"));
        assertEquals("杭州市", ((TextView) activity.findViewById(R.id.area)).getText().toString());

        // job: picked from the list screen
        activity.findViewById(R.id.job).performClick();
        // Robolectric does not launch the started screen, so the job list is built from the intent
        // the click started.
        Activity jobs = Robolectric.buildActivity(MemberJobEducationActivity.class, nextStarted()).setup().get();
        click(jobs.findViewById(R.id.id_rv), "技术");
        assertEquals("技术", await(() -> user().getIndustry()));
        assertEquals("技术", saved(mobile, "industry"));
        assertEquals("技术", ((TextView) activity.findViewById(R.id.job)).getText().toString());

        // avatar: the picked picture is uploaded, then its address saved
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The permissions are granted before this click; the intent it starts is taken below as
        // the gallery request whose result is fed back.
        activity.findViewById(R.id.id_rl_headpic).performClick();
        Intent gallery = nextStarted();
        File picture = File.createTempFile("avatar", ".png");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        Intent picked = new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION,
                new ArrayList<>(Collections.singletonList(new LocalMedia(picture.getPath(), PictureMimeType.ofImage()))));
        // Hands the selection back as the gallery's OK result, the list under the picture
        // library's result key; the avatar URL awaited next appears only once the screen has
        // handled it.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, picked);
        String avatar = await(() -> user().getAvatarUrl());
        assertEquals(avatar, saved(mobile, "avatarUrl"));
        assertTrue(avatar, avatar.startsWith(backend.url() + "/forum/v1/uploads/"));
        // The stored name is the text after the last slash of the URL: for one ending
        // /uploads/a1.png the key is a1.png, and the bytes under it must be the four written
        // above.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, backend.store().files.get(avatar.substring(avatar.lastIndexOf('/') + 1)));

        // nickname and introduction, saved from the title bar (its right text), close the screen
        ((EditText) activity.findViewById(R.id.nickname)).setText("小李");
        ((EditText) activity.findViewById(R.id.des)).setText("爱车");
        ((ViewGroup) activity.findViewById(R.id.layout_title)).getChildAt(2).performClick();
        // The backend values are read only after the screen has finished.
        await(() -> activity.isFinishing() ? true : null);
        assertEquals("小李", saved(mobile, "nickName"));
        assertEquals("爱车", saved(mobile, "introduction"));
        assertEquals("小李", user().getNickName());
    }

    /**
     * Asks UserManager afresh on each call, so awaited lambdas see the user as it is when they
     * run.
     */
    private static UserBeanV1 user() {
        return UserManager.getInstance().getUserBean();
    }

    /** A field of the profile the stand-in holds, or null. */
    private static String saved(String mobile, String field) {
        JSONObject user = backend.user(mobile);
        // fastjson's getString gives null for a field the profile lacks.
        return user.getString(field);
    }

    /** Clicks the row showing text once the list has it. */
    private static void click(RecyclerView list, String text) throws InterruptedException {
        // The lambda returns the matching row or null, so the row await hands back is then
        // clicked; only laid-out children are searched, each cast to TextView.
        await(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView row = (TextView) list.getChildAt(i);
                if (text.contentEquals(row.getText())) return row;
            }
            return null;
        }).performClick();
    }
}
