/*
 * Walks the three certification screens end to end against the WithBackend server. A second user
 * already certified with a company makes that company findable. The current user finds it by part
 * of its name and picks it. Photos are attached through pick, and the user moves on to the person
 * step, then to the status step. Each screen is built from the intent the previous one started,
 * passed through delivered so it gets a parcelled copy as on a device. Finally the stored certify
 * row and the status AuthManager fetches are checked for the pending review.
 */
package com.ralreno.ecar.module.mine.auth;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.idle;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static com.ralreno.app_login.AccountScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.app.AuthManager;
import com.ralreno.ecar.model.auth.AuthInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;

/** Certifying with a company in three steps: the company (found by name), myself, then the status. */
@RunWith(RobolectricTestRunner.class)
public class AuthStepsTest extends WithBackend {

    @Test
    public void joiningAFoundCompanyIsStoredForReviewAndShownSo() throws Exception {
        // The boss's certify row has status 1 and full company fields. This is the company the
        // name search is expected to bring up.
        JSONObject boss = MineRoutes.signedIn(backend, "13800000191");
        MineRoutes.put(backend, "certify", boss.getString("userId"), JSONObject.parseObject("{status:1,userRealName:'王总',"
                + "companyId:'9001',companyName:'滨江宝马4S店',companyType:1,companyTypeName:'4S店',provinceId:'330000',"
                + "provinceName:'浙江省',cityId:'330100',cityName:'杭州市',address:'江南大道1号'}"));
        // Only this user is made current; the boss never is.
        JSONObject me = MineRoutes.signedIn(backend, "13800000192");
        UserManager.getInstance().updateUserFromJson(me.toJSONString());

        // step 1: the company's name brings it up; picking it fills in its type and address
        // turned sideways first: the form stays one form
        AuthCompanyActivity company = Robolectric.buildActivity(AuthCompanyActivity.class).setup().recreate().get();
        // After the recreate exactly one company fragment must exist. A second one would mean the
        // form was added again on re-creation.
        assertEquals(1, company.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AuthCompanyFragment).count());
        ((TextView) company.findViewById(R.id.id_et_name)).setText("滨江");
        // The search waits for typing to pause for one second. The real sleep covers wall-clock
        // timers, idleFor moves the paused main looper's clock, and 1100 ms leaves a 100 ms
        // margin.
        Thread.sleep(1100); // searched once typing has paused for a second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Returns null until the latest list popup is showing and holds a row with the company's
        // name.
        View suggestion = await(() -> {
            ListPopupWindow popup = ShadowListPopupWindow.getLatestListPopupWindow();
            return popup == null || !popup.isShowing() ? null : withText(popup.getListView(), "滨江宝马4S店");
        });
        suggestion.performClick();
        // Lets the pick fill in the company type and address before they are read.
        idle();
        assertEquals("4S店", ((TextView) company.findViewById(R.id.id_tv_company_type)).getText().toString());
        assertEquals("江南大道1号", ((TextView) company.findViewById(R.id.id_tv_address)).getText().toString());
        // Tapping the licence area opens the picker, and pick answers it with a photo.
        company.findViewById(R.id.layout_join_image_license).performClick();
        pick(company, "licence.jpg");
        GridView hall = company.findViewById(R.id.list_sell_pub_images);
        // getView(0, null, hall) makes a fresh view for the first cell, so the click goes to
        // position 0, which opens the picker for hall photos.
        hall.performItemClick(hall.getAdapter().getView(0, null, hall), 0, 0);
        pick(company, "hall.jpg");
        TextView next = company.findViewById(R.id.id_tv_commit);
        // With the company, licence and a hall photo given, the commit button must be enabled.
        assertTrue(next.isEnabled());
        next.performClick();

        // step 2: who I am, my ID card and business card
        Activity person = Robolectric.buildActivity(AuthPersonActivity.class, delivered(nextStarted())).setup().get();
        ((TextView) person.findViewById(R.id.id_et_name)).setText("李雷");
        ((TextView) person.findViewById(R.id.id_et_job)).setText("销售经理");
        // Each of the three card views is tapped in turn and answered with its own file, id0.jpg
        // to id2.jpg.
        int[] cardSides = {R.id.id_up, R.id.id_back, R.id.id_hand};
        for (int i = 0; i < cardSides.length; i++) {
            person.findViewById(cardSides[i]).performClick();
            pick(person, "id" + i + ".jpg");
        }
        GridView cards = person.findViewById(R.id.list_sell_pub_images);
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        pick(person, "card.jpg");
        // Commits the person step, which starts the status screen read by nextStarted below.
        person.findViewById(R.id.id_tv_commit).performClick();

        // step 3: submitted, the photos uploaded, and the status the hub reads says it waits for review
        Activity finish = Robolectric.buildActivity(AuthFinishActivity.class, delivered(nextStarted())).setup().get();
        assertEquals("滨江宝马4S店", ((TextView) finish.findViewById(R.id.company_name)).getText().toString());
        assertEquals(View.VISIBLE, finish.findViewById(R.id.frame_tip).getVisibility());
        assertEquals(View.GONE, finish.findViewById(R.id.recommit).getVisibility());
        // Picks this user's row out of the certify table.
        JSONObject stored = backend.store().table("certify").stream()
                .filter(r -> me.getString("userId").equals(r.getString("userId"))).findFirst().get();
        // A fresh submission is stored with status 0, waiting for review, and is linked to the
        // found company's id 9001.
        assertEquals(0, stored.getIntValue("status"));
        assertEquals("9001", stored.getString("companyId"));
        assertEquals("李雷", stored.getString("userRealName"));
        // The handheld card photo and the first hall photo are stored as URLs under the backend's
        // upload path, which shows the files were uploaded.
        assertTrue(stored.getString("cardHandheldUrl").startsWith(backend.url() + "/forum/v1/uploads/"));
        assertTrue(stored.getJSONArray("hallImgs").getString(0).startsWith(backend.url() + "/forum/v1/uploads/"));
        // Cleared first, so the status checked is the one fetched after submission.
        AuthManager.getInstance().clearAuthInfo();
        // A one-slot array lets the anonymous callback hand its result out. Both callbacks store
        // it because a status that has not passed arrives through onFailure, and await returns
        // once the slot is set.
        Object[] status = new Object[1];
        AuthManager.getInstance().fetchAuthInfo(finish, new XTBaseBribery() {
            @Override
            public void onSuccess(Object info) {
                status[0] = info;
            }

            @Override
            public void onFailure(Object info) { // not yet passed
                status[0] = info;
            }
        });
        await(() -> status[0]);
        assertEquals(0, ((AuthInfo) status[0]).getStatus());
        assertEquals("李雷", ((AuthInfo) status[0]).getDetail().getUserRealName());
    }

    /** Answers the picker the screen just opened with a photo of this name. */
    static void pick(Activity host, String name) throws Exception {
        // The picker intent the screen just started; the result must be answered against it.
        Intent asked = shadowOf(host).getNextStartedActivity();
        // Writes a real 4x4 JPEG into the app's files directory, so the screen gets a readable
        // image it can show and upload.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(new LocalMedia(file.getPath(), PictureMimeType.ofImage()));
        // The picked list goes under the picture library's selection key and is parcelled first,
        // as a real activity result would be.
        shadowOf(host).receiveResult(asked, Activity.RESULT_OK, delivered(new Intent().putExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked)));
        idle();
    }

    /** The intent as the receiver gets it: a parcelled copy. */
    static Intent delivered(Intent intent) {
        // Writes the intent, rewinds to position 0 and reads it back. Extras that cannot be
        // parcelled fail here, as they would on a device. The parcel is recycled in finally, even
        // when reading fails.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
