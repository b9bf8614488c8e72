/*
 * Opens another user's home page with Robolectric against the WithBackend backend. The owner is
 * certified through certify, and the listings are stored through MineRoutes before the activity is
 * built. The first test checks the shown name, that each listing tab holds only the owner's single
 * item while a second seller's car exists, the follow button's toggle against the follows table,
 * and the chat intent. The second checks that the follow button is gone on the current user's own
 * page. rows and findList read a tab's loaded list out of the activity's fragments for await.
 */
package com.ralreno.ecar.module.personalhome;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.findcar.list.FindCarListFragment;
import com.ralreno.ecar.module.sellcar.list.SellCarListFragment;
import com.ralreno.ecar.view.XTRecycView;
import com.ralreno.im.imui.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Someone's home page: who he is, only his cars for sale and find-car requests, follow and unfollow, write to him. */
@RunWith(RobolectricTestRunner.class)
public class PersonalHomeTest extends WithBackend {

    /**
     * Shared listing fields, so the two sellers' cars differ only in their owner.
     */
    static final String CAR = "{brandId:5,seriesId:501,specsId:50101,priceType:2,priceValue:1.5,outColor:'白色',inColor:'米色',"
            + "provinceId:'440000',cityId:'440100',expireTime:15,status:1}";

    @Test
    public void showsHisListingsAndFollowsThenUnfollowsHim() throws Exception {
        JSONObject owner = MineRoutes.signedIn(backend, "13800000091");
        String ownerId = owner.getString("userId");
        certify(ownerId, "张建国", "1");
        MineRoutes.put(backend, "sellcar", ownerId, JSONObject.parseObject(CAR));
        MineRoutes.put(backend, "findcar", ownerId, JSONObject.parseObject("{brandId:5,seriesId:501,specsId:50101,status:1,"
                + "outColor:'白色',inColor:'米色',expireTime:15}"));
        JSONObject other = MineRoutes.signedIn(backend, "13800000092");
        // A second seller's identical car, which must stay off the owner's page; the counts of 1
        // below check that.
        MineRoutes.put(backend, "sellcar", other.getString("userId"), JSONObject.parseObject(CAR));
        JSONObject viewer = MineRoutes.signedIn(backend, "13800000093");
        // The viewer, not the owner, is the current user, and it is this that shows the follow
        // button.
        UserManager.getInstance().updateUserFromJson(viewer.toJSONString());

        PersonalHomeActivity home = Robolectric.buildActivity(PersonalHomeActivity.class,
                new Intent().putExtra("userId", ownerId).putExtra("carSourceId", "")).setup().get();
        TextView name = home.findViewById(R.id.id_custom_personal_info).findViewById(R.id.id_tv_name);
        await(() -> "张建国".contentEquals(name.getText()) ? true : null);
        // rows yields null until the tab's list has items, so await waits for the load, and the 1
        // it returns shows the other seller's car was left out.
        assertEquals(Integer.valueOf(1), await(() -> rows(home, SellCarListFragment.class)));
        assertEquals(Integer.valueOf(1), await(() -> rows(home, FindCarListFragment.class)));

        TextView follow = home.findViewById(R.id.st_attention);
        // The button reads 关注 (follow) before any tap and turns to 取消关注 (unfollow) once the follow
        // is stored with userId as the follower and followUid as the one followed.
        assertEquals("关注", follow.getText().toString());
        follow.performClick();
        await(() -> "取消关注".contentEquals(follow.getText()) ? true : null);
        assertTrue(backend.store().table("follows").stream().anyMatch(f -> viewer.getString("userId").equals(f.getString("userId"))
                && ownerId.equals(f.getString("followUid"))));

        follow.performClick();
        await(() -> "关注".contentEquals(follow.getText()) ? true : null);
        // Unfollowing deletes the row rather than marking it, so the follows table ends empty.
        assertTrue(backend.store().table("follows").isEmpty());

        home.findViewById(R.id.tv_send_message).performClick();
        // The chat start is awaited; chatId must be the owner's id.
        Intent chat = await(() -> shadowOf(home).getNextStartedActivity());
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ownerId, chat.getStringExtra("chatId"));
    }

    @Test
    public void myOwnPageHasNoFollowButton() throws Exception {
        JSONObject me = MineRoutes.signedIn(backend, "13800000094");
        certify(me.getString("userId"), "我自己", "3");
        UserManager.getInstance().updateUserFromJson(me.toJSONString());

        PersonalHomeActivity home = Robolectric.buildActivity(PersonalHomeActivity.class,
                new Intent().putExtra("userId", me.getString("userId"))).setup().get();
        TextView name = home.findViewById(R.id.id_custom_personal_info).findViewById(R.id.id_tv_name);
        await(() -> "我自己".contentEquals(name.getText()) ? true : null);
        // On one's own page the button is GONE, taking no space, rather than INVISIBLE.
        assertEquals(View.GONE, home.findViewById(R.id.st_attention).getVisibility());
    }

    /** Home pages are of traders: the user certified with a company of this type. */
    static void certify(String userId, String realName, String companyType) {
        // Builds a certificate with status 1 and company fields derived from the arguments (userId
        // u1 gives companyId c-u1) and stores it under the certify route for that user.
        JSONObject certificate = new JSONObject();
        certificate.put("status", 1);
        certificate.put("userRealName", realName);
        certificate.put("companyId", "c-" + userId);
        certificate.put("companyName", realName + "车行");
        certificate.put("companyType", companyType);
        MineRoutes.put(backend, "certify", userId, certificate);
    }

    /** The rows the tab's list holds once loaded (null while empty). */
    static Integer rows(PersonalHomeActivity home, Class<? extends Fragment> tab) {
        // Scans the activity's current fragments for the first instance of tab that has a view; no
        // such fragment yet gives null.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                XTRecycView list = findList(f.getView());
                // A missing list or adapter counts as zero rows.
                int n = list == null || list.getRecyclerView().getAdapter() == null ? 0 : list.getRecyclerView().getAdapter().getItemCount();
                // Zero maps to null, so await keeps waiting through an empty first load; the first
                // matching fragment decides even if later ones of the same class exist.
                return n == 0 ? null : n;
            }
        }
        return null;
    }

    static XTRecycView findList(View view) {
        // Depth-first search for the first XTRecycView at or under view, returning null when there
        // is none.
        if (view instanceof XTRecycView) return (XTRecycView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                XTRecycView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
