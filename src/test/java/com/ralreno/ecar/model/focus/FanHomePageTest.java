/*
 * Sets up a follow from a second user to the signed-in one, opens the new-followers list, taps the
 * fan's row and builds the home page from the intent that tap started. The page must show the
 * fan's name once loaded and keep the attention button visible.
 */
package com.ralreno.ecar.model.focus;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.personalhome.PersonalHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tapping a fan in my new followers opens his home page, also when he never certified with a company. */
@RunWith(RobolectricTestRunner.class)
public class FanHomePageTest extends WithBackend {

    @Test
    public void tappingAFanOpensHisHomePage() throws Exception {
        JSONObject me = MineRoutes.signedIn(backend, "13800000181");
        JSONObject fan = MineRoutes.signedIn(backend, "13800000182");
        // The nickname is written straight into the backend's stored profile, since both the row
        // and the home page are found by that name.
        backend.store().users.get(fan.getString("userId")).profile.put("nickName", "孙七");
        JSONObject follow = new JSONObject();
        follow.put("followUid", me.getString("userId"));
        // A follows record owned by the fan whose followUid is the signed-in user, which puts the
        // fan in that user's list.
        MineRoutes.put(backend, "follows", fan.getString("userId"), follow);
        UserManager.getInstance().updateUserFromJson(me.toJSONString());

        NewFocusActivity screen = Robolectric.buildActivity(NewFocusActivity.class).setup().get();
        // Reuses NewFocusTest.rowOf, which returns null until the list lays out the row.
        View row = await(() -> NewFocusTest.rowOf(screen.findViewById(R.id.view_list), "孙七"));
        row.performClick();

        Intent home = nextStarted();
        assertEquals(PersonalHomeActivity.class.getName(), home.getComponent().getClassName());
        PersonalHomeActivity page = Robolectric.buildActivity(PersonalHomeActivity.class, home).setup().get();
        TextView name = page.findViewById(R.id.id_custom_personal_info).findViewById(R.id.id_tv_name);
        await(() -> "孙七".contentEquals(name.getText()) ? true : null);
        assertEquals(View.VISIBLE, page.findViewById(R.id.st_attention).getVisibility());
    }
}
