/*
 * Drives the push handlers that the app installs on the push agent's singleton. deliver builds a
 * message whose custom field carries a JSON payload and hands it to the notification click
 * handler; tap then takes the activity that click started from the Robolectric application. Each
 * test sets the login state first, through UserManager or LogoutManager, because where a tap leads
 * depends on it. Methods run in name order so the route test is first; the last test checks the
 * notification built for an arriving message and the event posted on the default EventBus.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;

import cn.talririx.library.common.user.UserManager;

import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.ui.LoginActivity;
import com.ralreno.ecar.app.LogoutManager;
import com.ralreno.ecar.model.focus.NewFocusActivity;
import com.ralreno.ecar.module.MainActivity;
import com.ralreno.ecar.module.message.MessageConstants;
import com.ralreno.ecar.module.message.SystemMessageEvent;
import com.ralreno.ecar.module.message.SystemMessageListActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the app does with a push message: the notification it builds, and where a tap on it leads. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PushManagerTest {

    /**
     * Stored-user JSON with an id, a mobile and an access/refresh token pair. Loading it makes the
     * user count as logged in.
     */
    static final String USER = "{\"userId\":\"u9\",\"mobile\":\"13800000091\",\"credential\":{\"accessToken\":\"a9\",\"refreshToken\":\"r9\"}}";

    /** The push service hands the tapped message to the handler the app installed at start. */
    static Intent tap(String custom) {
        deliver(custom);
        // Reads at once, without waiting. getNextStartedActivity returns null when nothing was
        // started, which the no-payload test relies on.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void deliver(String custom) {
        Application app = RuntimeEnvironment.getApplication();
        UMessage msg = new UMessage();
        msg.title = "新消息";
        msg.text = "正文";
        msg.custom = custom;
        // dealWithCustomAction is where the click handler reads msg.custom and decides where to
        // go.
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, msg);
    }

    static String system(String appPath) {
        // Payload of a system message: msgType is the second entry of SYS_MSG_TYPE_IDS, and
        // appPath is added only when given. For example, system(null) gives {"msgType":<that id>}
        // with no appPath key.
        return "{\"msgType\":" + MessageConstants.SYS_MSG_TYPE_IDS[1] + (appPath == null ? "" : ",\"appPath\":\"" + appPath + "\"") + "}";
    }

    /** Runs first (by name): a route is followed only in a class's first test. */
    @Test
    public void a0SystemMessageNamingNewFollowersOpensThem() throws Exception {
        // Logs in first, because a logged-out user would be sent to login instead.
        UserManager.getInstance().updateUserFromJson(USER);

        // Uses deliver and not tap, because the route starts its screen later on the main thread;
        // nextStarted waits for it.
        deliver(system("app://ralreno_focus/list"));

        // the route is followed on the main thread
        Intent next = AccountScreens.nextStarted();
        assertEquals(NewFocusActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLoggedOutUserIsSentToLoginWhateverTheMessage() {
        // Clears the stored user, so even a payload with a route ends at login.
        LogoutManager.clearUserInfo();

        Intent next = tap(system("app://ralreno_focus/list"));

        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The click handler gets the application as its context, and Android only starts an
        // activity from a non-activity context with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void aMessageOutsideTheSystemTypesOpensTheMainScreen() {
        UserManager.getInstance().updateUserFromJson(USER);

        // msgType 99 is not one of the system types, so its appPath is not followed.
        Intent next = tap("{\"msgType\":99,\"appPath\":\"app://ralreno_focus/list\"}");

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aCertificationMessageOpensTheMainScreen() {
        UserManager.getInstance().updateUserFromJson(USER);

        // A system message whose route names certification still ends on the main screen, not on a
        // route screen.
        Intent next = tap(system("app://ralreno_carsource_certify/detail"));

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aSystemMessageWithoutPathOpensTheSystemMessages() {
        UserManager.getInstance().updateUserFromJson(USER);

        Intent next = tap(system(null));

        assertEquals(SystemMessageListActivity.class.getName(), next.getComponent().getClassName());
        // Without appPath the list opens with SYS_MSG_TYPES as its type and the title 消息.
        assertEquals(MessageConstants.SYS_MSG_TYPES, next.getStringExtra("type"));
        assertEquals("消息", next.getStringExtra("title"));
    }

    @Test
    public void aTapOnAMessageWithoutReadablePayloadDoesNothing() {
        UserManager.getInstance().updateUserFromJson(USER);

        // Both a payload that won't parse as JSON and a missing one start nothing.
        assertNull(tap("not json"));
        assertNull(tap(null));
    }

    /**
     * Keeps the last SystemMessageEvent posted on the default bus.
     */
    public static class Listener {
        SystemMessageEvent heard;

        @Subscribe
        public void on(SystemMessageEvent event) {
            heard = event;
        }
    }

    @Test
    public void anArrivingMessageIsAnnouncedAndShownAsANotification() {
        Application app = RuntimeEnvironment.getApplication();
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        UMessage msg = new UMessage();
        msg.title = "车源认证通过";
        msg.text = "您的车源已通过认证";

        // One call both posts the event and returns the notification, so the test checks both.
        Notification notification = PushAgent.getInstance(app).getMessageHandler().getNotification(app, msg);

        // Unregistered before the asserts, so that a failed assert doesn't leave the listener on
        // the shared default bus.
        EventBus.getDefault().unregister(listener);
        assertEquals(SystemMessageEvent.EV_SYSTEM_MESSAGE_NEW, listener.heard.getTag());
        assertEquals("车源认证通过", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您的车源已通过认证", notification.extras.getString(Notification.EXTRA_TEXT));
        // The notification must name a channel, which Android 8 and later require.
        assertEquals("my_channel_01", notification.getChannelId());
    }
}
