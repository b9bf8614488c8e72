/*
 * Opens the sale car's detail page in three ways and checks what each kind of user can do on it.
 * Each test stores a car through car(), opens the page through open() and waits on awaitLoaded()
 * for the price before touching anything. open() builds the activity while holding the backend
 * store's lock. Under NAME_ASCENDING the test names set the run order, which puts the route test
 * first. A viewer who is not the owner gets call, chat, the seller card and the share board; the
 * owner gets take-down, republish and delete.
 */
package com.ralreno.ecar.module.sellcar.detail;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.lastToast;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.AccountScreens;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.model.sellcar.SellInfoBean;
import com.ralreno.ecar.module.personalhome.PersonalHomeActivity;
import com.ralreno.ecar.module.sellcar.pub.PublishSellCarInfoActivity;
import com.ralreno.im.imui.PersonListActivity;
import com.ralreno.im.imui.chat.ChatActivity;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import router.RouterHelper;

/** A car for sale seen from its detail page: by its route (first: ARouter keeps the first Application), by a viewer, by its owner. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SellCarInfoTest extends WithBackend {

    static JSONObject car(String sellerId) {
        // Stores a live car (status 1) for sellerId with two image links, which the detail's pager
        // later shows as two pages.
        return MineRoutes.put(backend, "sellcar", sellerId, JSONObject.parseObject(
                "{brandId:5,seriesId:501,specsId:50101,priceType:2,priceValue:1.5,outColor:'白色',inColor:'米色',"
                        + "provinceId:'440000',cityId:'440100',expireTime:15,inventory:3,bak:'可上牌',status:1,"
                        + "imgs:['https://img.example/1.jpg','https://img.example/2.jpg']}"));
    }

    static Activity open(JSONObject car) {
        SellInfoBean bean = new SellInfoBean();
        bean.setId(car.getIntValue("id"));
        return open(new Intent().putExtra("data", bean));
    }

    /** Opens the page as a phone does: its first frame (with the toolbar menu) is drawn before the server answers. */
    static Activity open(Intent intent) {
        synchronized (backend.store()) {
            Activity detail = Robolectric.buildActivity(SellCarInfoActivity.class, intent).setup().get();
            // Idling runs the page's posted main-thread work while the store is still locked; the
            // lock is released only when open returns.
            AccountScreens.idle();
            return detail;
        }
    }

    static void awaitLoaded(Activity detail) throws InterruptedException {
        TextView price = detail.findViewById(R.id.tv_sell_info_price);
        // The price text is the sign that the server's answer has been drawn.
        await(() -> "21.48万".contentEquals(price.getText()) ? true : null);
    }

    @Test
    public void byItsRouteTheCarOpensAndTheCallButtonDialsTheSeller() throws Exception {
        JSONObject seller = MineRoutes.signedIn(backend, "13800000051");
        JSONObject car = car(seller.getString("userId"));
        // A different account is current, so the page shows the viewer's controls rather than the
        // owner's.
        UserManager.getInstance().updateUserFromJson(MineRoutes.signedIn(backend, "13800000052").toJSONString());

        Bundle bundle = new Bundle();
        bundle.putInt("id", car.getIntValue("id"));
        // The route takes the car id inside a Bundle under the key bundle; navigation starts an
        // activity, which nextStarted captures.
        RouterHelper.getInstance().build("/app_ecar/main_sellcar_detail").withBundle("bundle", bundle).navigation();
        Intent routed = nextStarted();
        assertEquals(SellCarInfoActivity.class.getName(), routed.getComponent().getClassName());
        // The routed intent itself is opened, so the id has to come from the route's bundle.
        Activity detail = open(routed);
        awaitLoaded(detail);

        assertEquals("外观白色/内饰米色", ((TextView) detail.findViewById(R.id.id_tv_color)).getText().toString());
        // For a viewer the message bar and seller card show and the take-down button is gone; the
        // pager holds one page per image.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.id_llayout_send_message).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.id_custom_personal_info).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.id_tv_stopping).getVisibility());
        assertEquals(2, ((UltraViewPager) detail.findViewById(R.id.viewPager)).getAdapter().getCount());

        // the seller's number comes in its own answer, after which the call button offers it (until then the hotline)
        Dialog call = await(() -> {
            detail.findViewById(R.id.tv_sell_info_call).performClick();
            Dialog offered = ShadowDialog.getLatestDialog();
            // The dialog is returned once it offers the seller's number.
            if ("13800000051".contentEquals(((TextView) offered.findViewById(R.id.id_tv_dialog_content)).getText())) return offered;
            // Any other offer is dismissed, so that the next poll's tap opens a fresh dialog and
            // getLatestDialog returns that one.
            offered.dismiss();
            return null;
        });
        call.findViewById(R.id.id_btn_dialog_ok).performClick();
        // Confirming hands the number to the dialler as a tel: URI rather than placing the call.
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000051", dial.getDataString());

        detail.findViewById(R.id.id_tv_sell_info_chat).performClick();
        Intent chat = nextStarted();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Chat is addressed by the seller's userId, as is the personal home page below.
        assertEquals(seller.getString("userId"), chat.getStringExtra("chatId"));

        Thread.sleep(510); // the seller card ignores taps closer than half a second
        detail.findViewById(R.id.id_custom_personal_info).performClick();
        Intent home = nextStarted();
        assertEquals(PersonalHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(seller.getString("userId"), home.getStringExtra("userId"));
    }

    @Test
    public void sharingToWeChatHandsTheCarsPageToWeChat() throws Exception {
        JSONObject seller = MineRoutes.signedIn(backend, "13800000053");
        JSONObject car = car(seller.getString("userId"));
        UserManager.getInstance().updateUserFromJson(MineRoutes.signedIn(backend, "13800000054").toJSONString());
        Activity detail = open(car);
        awaitLoaded(detail);

        // without WeChat on the phone the page says so and hands nothing over
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        // Entry 0 of the share board is WeChat, as the label check further down shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("请先安装微信", lastToast());
        // Nothing is started when WeChat is missing: the application has no next activity.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package with WeChat's package name into the shadow package manager is
        // enough for the page to treat WeChat as present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("WEIXIN", board.getListView().getAdapter().getItem(0).toString());
        shadowOf(board).clickOnItem(0);

        // The share is an ACTION_SEND aimed at WeChat's package, and its text ends in the car's
        // detail link with its id.
        Intent handed = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.tencent.mm", handed.getPackage());
        assertEquals(Intent.ACTION_SEND, handed.getAction());
        assertTrue(handed.getStringExtra(Intent.EXTRA_TEXT).endsWith("vehicleSourceDetail?id=" + car.getString("id")));

        // the board's own entries: to a friend in the app's chat, and a report
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        // Entry 2 opens the in-app friend list, typed as a sale-car share and carrying the car's
        // id.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        Intent friend = shadowOf(detail).getNextStartedActivity();
        assertEquals(PersonListActivity.class.getName(), friend.getComponent().getClassName());
        assertEquals("type_share_sellcar", friend.getStringExtra("type"));
        assertEquals(car.getIntValue("id"), friend.getIntExtra("sell_id", 0));
        shadowOf(detail).clickMenuItem(R.id.menu_share);
        // Entry 3 reports the car; the toast is the only effect checked.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("举报成功", lastToast());
    }

    @Test
    public void theOwnerTakesHisCarDownAndDeletesIt() throws Exception {
        JSONObject seller = MineRoutes.signedIn(backend, "13800000055");
        // This time the seller is the current user, so the page is the owner's view.
        UserManager.getInstance().updateUserFromJson(seller.toJSONString());
        JSONObject car = car(seller.getString("userId"));
        Activity detail = open(car);
        awaitLoaded(detail);
        // The owner sees neither his own seller card nor the message bar.
        assertEquals(View.GONE, detail.findViewById(R.id.id_custom_personal_info).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.id_llayout_send_message).getVisibility());

        assertTrue(detail.findViewById(R.id.id_tv_stopping).isShown());
        detail.findViewById(R.id.id_tv_stopping).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        // A successful take-down closes the page, and the stored row's status drops from 1 to 0.
        await(() -> detail.isFinishing() ? true : null);
        assertEquals("下架成功", lastToast());
        assertEquals(0, car.getIntValue("status"));

        Activity stopped = open(car);
        // Reopened, the stopped car shows the delete bar instead of the take-down button.
        await(() -> stopped.findViewById(R.id.id_llayout_del).getVisibility() == View.VISIBLE ? true : null);
        assertEquals(View.GONE, stopped.findViewById(R.id.id_tv_stopping).getVisibility());
        stopped.findViewById(R.id.id_tv_sell_info_republish).performClick();
        Intent republish = nextStarted();
        assertEquals(PublishSellCarInfoActivity.class.getName(), republish.getComponent().getClassName());
        // Republish passes the car on to the publish page as a SellInfoBean with the same id.
        assertEquals(car.getIntValue("id"), ((SellInfoBean) republish.getSerializableExtra("sellInfoBean")).getId());

        stopped.findViewById(R.id.id_tv_sell_info_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_btn_dialog_ok).performClick();
        await(() -> stopped.isFinishing() ? true : null);
        assertEquals("删除成功", lastToast());
        // After deletion the page closes and the row is gone from the store.
        assertFalse(backend.store().table("sellcar").contains(car));
    }
}
