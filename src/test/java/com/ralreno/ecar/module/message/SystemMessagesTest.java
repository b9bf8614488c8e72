/*
 * Tests the system message list against the WithBackend server: messages are seeded into the
 * backend store, a user is made current, and the list is opened the way the app opens it. Rows are
 * then looked up by title once the server's reply is shown. The tests check that only the current
 * user's messages of the system types (11 and 13 here, not 14) are listed and that opening the
 * list marks them read in the store. They also check that a tap opens the detail screen, or the
 * web page when the message has a webUrl. Opening one box through startWithBean lists and marks
 * read only that box's messages. Tests run in name order, so the a0 test runs first.
 */
package com.ralreno.ecar.module.message;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static com.ralreno.app_login.AccountScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.web.WebActivity;
import com.ralreno.im.model.MessageBean;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system messages: the list of the system boxes, marking them read, and opening a message. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SystemMessagesTest extends WithBackend {

    /** Opens the list as the app's message entries do. */
    static SystemMessageListActivity openList() {
        // The list is started from the application so its intent can be taken from the
        // application's shadow and the activity built from it with the same extras.
        SystemMessageListActivity.startWithType(RuntimeEnvironment.getApplication(), "消息", "");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(SystemMessageListActivity.class, intent).setup().get();
    }

    /**
     * Gets a signed-in user for this mobile from the backend, makes it the current user and
     * returns its userId. Each call replaces the current user, so the user a test acts as must be
     * signed in last.
     */
    static String signIn(String mobile) {
        JSONObject user = MineRoutes.signedIn(backend, mobile);
        UserManager.getInstance().updateUserFromJson(user.toJSONString());
        return user.getString("userId");
    }

    /** The list row showing this title, once the server's answer is shown. */
    static View row(SystemMessageListActivity list, String title) throws Exception {
        // Each attempt runs idle() first and returns null while no text view in the list shows the
        // title, so await tries again.
        return await(() -> {
            AccountScreens.idle();
            TextView text = withText(list.findViewById(R.id.recyclerview), title);
            if (text == null) return null;
            View row = text;
            while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
            return row;
        });
    }

    /** Runs first (by name): a route is followed only in a class's first test. */
    @Test
    public void a0MessageWithAWebAddressOpensThatPage() throws Exception {
        String me = signIn("13800000901");
        // A type-11 message whose in-app path is the focus list.
        JSONObject m = MineRoutes.postMessage(backend.store(), me, 11, "系统通知", "活动上线", "点击查看", "app://ralreno_focus/list");
        // A webUrl is then added to the message content, so the row carries both a web address and
        // an app path.
        m.getJSONObject("content").put("webUrl", "https://www.carmaker.example/activity/1");
        SystemMessageListActivity list = openList();

        row(list, "活动上线").performClick();

        // the web address goes before the in-app path
        Intent next = nextStarted();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://www.carmaker.example/activity/1", next.getStringExtra("openUrl"));
    }

    /**
     * Counts this user's messages in the backend "messages" table whose readFlag is 0.
     */
    static int unread(String userId) {
        // The scan holds the store's lock, so it never overlaps other code that synchronizes on
        // the same store.
        synchronized (backend.store()) {
            int unread = 0;
            for (JSONObject m : backend.store().table("messages")) {
                if (userId.equals(m.getString("userId")) && m.getIntValue("readFlag") == 0) unread++;
            }
            return unread;
        }
    }

    @Test
    public void theSystemBoxesAreListedMarkedReadAndAMessageOpens() throws Exception {
        // Two users are created. Signing in the second makes it current, which is why the first is
        // signed in again before the list opens.
        String me = signIn("13800000902");
        String other = signIn("13800000903");
        // Types 11 and 13 are expected to be listed, and type 14 is expected to stay out. The
        // fourth message belongs to the other user and must not show.
        MineRoutes.postMessage(backend.store(), me, 11, "系统通知", "平台维护", "今晚 22:00 维护", null);
        MineRoutes.postMessage(backend.store(), me, 13, "审核通知", "车源已上架", "您发布的车源已上架", null);
        JSONObject chat = MineRoutes.postMessage(backend.store(), me, 14, "互动", "有人评论", "评论内容", null);
        MineRoutes.postMessage(backend.store(), other, 11, "系统通知", "别人的消息", "不该看到", null);
        signIn("13800000902");
        SystemMessageListActivity list = openList();

        View row = row(list, "平台维护");
        row(list, "车源已上架");
        // Neither the type-14 message nor the other user's message may appear in the list.
        assertNull(withText(list.findViewById(R.id.recyclerview), "有人评论"));
        assertNull(withText(list.findViewById(R.id.recyclerview), "别人的消息"));
        assertEquals("今晚 22:00 维护", ((TextView) row.findViewById(R.id.system_message_content)).getText().toString());
        // opening the list marks the system boxes read, not the others
        await(() -> unread(me) == 1 ? true : null);
        assertEquals(0, chat.getIntValue("readFlag"));

        row.performClick();

        // The detail screen is started by the list activity, so its intent is read from the list's
        // shadow.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail activity is built from that intent, so it shows the message exactly as the
        // list passed it on.
        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, next).setup().get();
        assertEquals("平台维护", ((TextView) detail.findViewById(R.id.message_detail_title)).getText().toString());
        assertEquals("今晚 22:00 维护", ((TextView) detail.findViewById(R.id.message_detail_content)).getText().toString());
        // The message's time is shown.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.message_detail_time).getVisibility());
        // a message without picture shows none
        assertEquals(View.GONE, detail.findViewById(R.id.message_detail_img).getVisibility());
    }

    @Test
    public void aBoxOpensOnItsOwnMessagesAndMarksOnlyThemRead() throws Exception {
        String me = signIn("13800000904");
        // The newest type-13 message; this box is opened on it while a type-11 message also
        // exists.
        JSONObject latest = MineRoutes.postMessage(backend.store(), me, 13, "审核通知", "车源已下架", "您的车源已下架", null);
        JSONObject other = MineRoutes.postMessage(backend.store(), me, 11, "系统通知", "平台维护", "今晚维护", null);
        // Builds the box entry the app would pass: type 13, its name, and the latest message's
        // body parsed from the stored JSON.
        MessageBean.DetailsBean box = new MessageBean.DetailsBean();
        box.setMsgType(13);
        box.setMsgTypeName("审核通知");
        box.setMsgBody(JSONObject.parseObject(latest.toJSONString(), MessageBean.MessageBody.class));

        // Opens the list for that one box instead of for all system types.
        SystemMessageListActivity.startWithBean(RuntimeEnvironment.getApplication(), "审核通知", box);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SystemMessageListActivity list = Robolectric.buildActivity(SystemMessageListActivity.class, intent).setup().get();

        row(list, "车源已下架");
        // Waits until the box's own message reads 1 in the store, while the type-11 message still
        // reads 0.
        await(() -> latest.getIntValue("readFlag") == 1 ? true : null);
        assertEquals(0, other.getIntValue("readFlag"));
        // The type-11 message must not appear in this box's list; await passes once no row shows
        // its title.
        await(() -> withText(list.findViewById(R.id.recyclerview), "平台维护") == null ? true : null);
    }
}
