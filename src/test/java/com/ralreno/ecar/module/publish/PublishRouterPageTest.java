/*
 * Checks the publish chooser PublishRouterPage. Opened from MainActivity's publish button for a
 * signed-in user, it starts the find-car or sell-car form for the matching button and stays open.
 * It finishes when a SellEvent with the publish key arrives on the default EventBus. Its close
 * button finishes it too, even when it is built with no intent and no current user.
 */
package com.ralreno.ecar.module.publish;

import static com.ralreno.app_login.AccountScreens.idle;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.module.MainActivity;
import com.ralreno.ecar.module.findcar.pub.PublishFindCarActivity;
import com.ralreno.ecar.module.sellcar.SellEvent;
import com.ralreno.ecar.module.sellcar.pub.PublishSellCarInfoActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Choosing what to publish: the main screen's publish button opens the chooser over a blurred snapshot. */
@RunWith(RobolectricTestRunner.class)
public class PublishRouterPageTest extends WithBackend {

    @Test
    public void theChooserOpensEitherFormAndClosesOnceACarIsPublished() throws Exception {
        // A signed-in current user is set before the main screen is built.
        UserManager.getInstance().updateUserFromJson(MineRoutes.signedIn(backend, "13800000064").toJSONString());
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_publish).performClick();

        Intent toChooser = nextStarted();
        assertEquals(PublishRouterPage.class.getName(), toChooser.getComponent().getClassName());
        Activity chooser = Robolectric.buildActivity(PublishRouterPage.class, toChooser).setup().get();

        // Opening either form leaves the chooser running; only the sell event or close finishes
        // it.
        chooser.findViewById(R.id.find).performClick();
        assertEquals(PublishFindCarActivity.class.getName(), nextStarted().getComponent().getClassName());
        chooser.findViewById(R.id.sell).performClick();
        assertEquals(PublishSellCarInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(chooser.isFinishing());

        // what the sell form posts once its car is published
        EventBus.getDefault().post(new SellEvent("publish.pub.sell", null));
        // idle lets the posted event be delivered before finishing is checked; the key with a null
        // payload is all it takes.
        idle();
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void closeLeavesTheChooser() {
        // Built with no intent and no current user set.
        Activity chooser = Robolectric.buildActivity(PublishRouterPage.class).setup().get();
        chooser.findViewById(R.id.close).performClick();
        assertTrue(chooser.isFinishing());
    }
}
