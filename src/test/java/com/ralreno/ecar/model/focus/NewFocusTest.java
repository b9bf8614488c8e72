/*
 * Builds three signed-in users and their follows in the backend, then checks the new-followers
 * screen of the first. A mutual follow shows a fixed, unclickable label; a one-way fan shows a
 * follow button that makes the follow mutual on the server; opening the screen marks the pending
 * focus message read; and a row tap starts exactly one home page.
 */
package com.ralreno.ecar.model.focus;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.idle;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static com.ralreno.app_login.AccountScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** New followers: the list of my fans, following one back. */
@RunWith(RobolectricTestRunner.class)
public class NewFocusTest extends WithBackend {

    @Test
    public void followingAFanBackMakesTheFollowMutual() throws Exception {
        JSONObject me = MineRoutes.signedIn(backend, "13800000081");
        JSONObject fan = MineRoutes.signedIn(backend, "13800000082");
        JSONObject friend = MineRoutes.signedIn(backend, "13800000083");
        backend.store().users.get(fan.getString("userId")).profile.put("nickName", "王五");
        backend.store().users.get(friend.getString("userId")).profile.put("nickName", "赵六");
        // Fan and friend both follow me, but only friend is followed back, so friend's row starts
        // mutual and fan's does not.
        follows(fan, me);
        follows(friend, me);
        follows(me, friend);
        // An unread message in the focus box; the await below rereads its readFlag until it is 1.
        JSONObject unread = MineRoutes.postMessage(backend.store(), me.getString("userId"), MineRoutes.BOX_FOCUS,
                "新的关注", "新的关注", "王五关注了你", "ralreno_focus");
        UserManager.getInstance().updateUserFromJson(me.toJSONString());

        NewFocusActivity screen = Robolectric.buildActivity(NewFocusActivity.class).setup().get();
        View list = screen.findViewById(R.id.view_list);
        View fanRow = await(() -> rowOf(list, "王五"));
        View friendRow = rowOf(list, "赵六");
        TextView followFriend = friendRow.findViewById(R.id.follow_status);
        assertEquals("互相关注", followFriend.getText().toString());
        assertEquals(false, followFriend.isClickable());
        // opening the screen empties the followers' message box
        await(() -> unread.getIntValue("readFlag") == 1 ? true : null);

        TextView followFan = fanRow.findViewById(R.id.follow_status);
        assertEquals("关注", followFan.getText().toString());
        followFan.performClick();
        await(() -> "互相关注".contentEquals(followFan.getText()) ? true : null);
        // The new record must belong to me and point at the fan, the same shape follows() writes.
        assertTrue(backend.store().table("follows").stream().anyMatch(f -> me.getString("userId").equals(f.getString("userId"))
                && fan.getString("userId").equals(f.getString("followUid"))));

        // a tap on the fan's row opens their home page, once
        fanRow.performClick();
        assertEquals(fan.getString("userId"), nextStarted().getBundleExtra("bundle").getString("userId"));
        // idle is called before the null check, so a second start queued by the same tap would
        // also be caught.
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Writes a follows record owned by who, whose followUid is whom's user id.
     */
    private static void follows(JSONObject who, JSONObject whom) {
        JSONObject follow = new JSONObject();
        follow.put("followUid", whom.getString("userId"));
        MineRoutes.put(backend, "follows", who.getString("userId"), follow);
    }

    /** The list row showing this name, once the list has laid it out. */
    static View rowOf(View list, String name) {
        // Climbs from the view withText matches up to the RecyclerView's direct child, the row
        // item; a null match is returned as is so await can keep waiting.
        View text = withText(list, name);
        if (text == null) return null;
        View row = text;
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        return row;
    }
}
