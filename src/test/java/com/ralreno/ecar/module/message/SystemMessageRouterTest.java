/*
 * Tests which screen SystemMessageRouter.handleSystemMessageUrl starts for a given app path and
 * message body, reading each started intent back from Robolectric. The focus-list path leads to
 * NewFocusActivity and each car-source path to MainActivity. Any other path opens
 * MessageDetailActivity with the body. A null path from the application context opens
 * SystemMessageListActivity. Tests run in name order, so the a0 test runs first.
 */
package com.ralreno.ecar.module.message;

import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import cn.talririx.library.common.user.UserManager;

import com.ralreno.ecar.model.focus.NewFocusActivity;
import com.ralreno.ecar.module.MainActivity;
import com.ralreno.im.model.MessageBean;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Where a system message's app path leads. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SystemMessageRouterTest {

    /**
     * A bare activity used only as the starting context, so the intents it starts can be read back
     * from its shadow.
     */
    public static class Host extends AppCompatActivity {
    }

    /**
     * Builds a message body with the given title and a fixed text; only the title is ever asserted
     * on.
     */
    static MessageBean.MessageBody body(String title) {
        MessageBean.MessageBody body = new MessageBean.MessageBody();
        body.setTitle(title);
        body.setText("正文");
        return body;
    }

    /** Runs first (by name): a route is followed only in a class's first test. */
    @Test
    public void a0FollowersOpenTheirListAndTradeMessagesTheMainScreen() throws Exception {
        // Makes a user with tokens the current user before any route is followed in this class.
        UserManager.getInstance().updateUserFromJson("{\"userId\":\"u7\",\"mobile\":\"13800000071\",\"credential\":{\"accessToken\":\"a7\",\"refreshToken\":\"r7\"}}");
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        // The focus-list path is routed with a body, and the body plays no part in the expected
        // target.
        SystemMessageRouter.handleSystemMessageUrl(host, "app://ralreno_focus/list", body("新的关注"));
        assertEquals(NewFocusActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Each of the three car-source paths (bid, seller, buyer) must land on MainActivity. The
        // path is the assertion message, so a failure names the path that went wrong.
        for (String path : new String[]{"app://ralreno_carsource_bid/1", "app://ralreno_carsource_seller/1", "app://ralreno_carsource_buyer/1"}) {
            SystemMessageRouter.handleSystemMessageUrl(host, path, body("出价"));
            assertEquals(path, MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void anyOtherPathOpensTheMessageItself() {
        // These later tests read the started intent from the host's own shadow instead of through
        // nextStarted.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        MessageBean.MessageBody body = body("平台公告");

        SystemMessageRouter.handleSystemMessageUrl(host, "app://ralreno_notice/1", body);

        // Robolectric hands back and removes the oldest intent this host started, here the one the
        // router just sent.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        // The body travels as a Serializable extra under "message_body". Matching its title shows
        // the same message reached the detail screen.
        assertEquals("平台公告", ((MessageBean.MessageBody) next.getSerializableExtra("message_body")).getTitle());
    }

    @Test
    public void withoutAMessageOrAScreenTheSystemMessagesOpen() {
        // The Application is used as the context instead of an activity.
        Application app = RuntimeEnvironment.getApplication();

        // from outside a screen (a notification), even with the message at hand
        SystemMessageRouter.handleSystemMessageUrl(app, null, body("平台公告"));

        // The intent is read from the application's shadow, since that is the context that started
        // it.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SystemMessageListActivity.class.getName(), next.getComponent().getClassName());
        // The list receives the constant MessageConstants.SYS_MSG_TYPES as its "type" extra,
        // although a body was supplied.
        assertEquals(MessageConstants.SYS_MSG_TYPES, next.getStringExtra("type"));
    }
}
