/*
 * Drives the company home screen against the test backend. Two users are certified as staff of one
 * company and a third signs in as the viewer, then the screen opens on the first staff member with
 * staff shown. The test waits for the company card, the two hall pictures and both staff rows. It
 * then taps the boss's call and chat buttons and checks the dialog's number and the chat intent's
 * target. The staff and row helpers build the data and find rows by name; row returns null until a
 * row exists, so await keeps polling.
 */
package com.ralreno.ecar.module.companyhome;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.CommonDialog;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.view.XTRecycView;
import com.ralreno.im.imui.chat.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A company's home page: its card, hall pictures and staff; calling and chatting with one of them. */
@RunWith(RobolectricTestRunner.class)
public class CompanyHomeTest extends WithBackend {

    @Test
    public void showsTheCompanyAndCallsAndChatsWithItsStaff() throws Exception {
        // Only the returned boss is used later; the second staff member exists so that the list
        // must show two rows.
        JSONObject boss = staff("13800000101", "王总", "总经理");
        staff("13800000102", "小李", "销售顾问");
        JSONObject viewer = MineRoutes.signedIn(backend, "13800000103");
        // The viewer, not either staff member, becomes the app's current user, so the call and
        // chat go from an outsider to the boss.
        UserManager.getInstance().updateUserFromJson(viewer.toJSONString());

        CompanyHomeActivity home = Robolectric.buildActivity(CompanyHomeActivity.class, new Intent()
                .putExtra("userId", boss.getString("userId")).putExtra("companyId", "c7").putExtra("isNeedStaff", true))
                .setup().get();
        TextView name = home.findViewById(R.id.company_card_name);
        // The lambda returns null until the name has arrived, which is how await is told to keep
        // waiting.
        await(() -> "滨江平行进口车行".contentEquals(name.getText()) ? true : null);
        assertEquals("杭州市滨江区江南大道1号", ((TextView) home.findViewById(R.id.company_card_address)).getText().toString());
        assertEquals("平行进口车商", ((TextView) home.findViewById(R.id.company_card_type)).getText().toString());
        // Two items, matching the two hallImgs URLs put on the certificate in staff.
        assertEquals(2, ((RecyclerView) home.findViewById(R.id.company_hall_redyclerview)).getAdapter().getItemCount());
        // The staff list is wrapped in XTRecycView, so the inner RecyclerView is taken out for the
        // row lookups.
        RecyclerView staff = ((XTRecycView) home.findViewById(R.id.company_staff_recyclerview)).getRecyclerView();
        View bossRow = await(() -> row(staff, "王总"));
        assertEquals("总经理", ((TextView) bossRow.findViewById(R.id.staff_position)).getText().toString());
        assertNotNull(row(staff, "小李"));

        bossRow.findViewById(R.id.staff_call).performClick();
        // The latest dialog is accepted only once it is a CommonDialog, so a dialog of another
        // type is not taken for the call prompt.
        Dialog call = await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals("13800000101", ((TextView) call.findViewById(R.id.id_tv_dialog_content)).getText().toString());

        bossRow.findViewById(R.id.staff_chat).performClick();
        // getNextStartedActivity pops one started intent per call, so intents for other screens
        // are skipped until one targets ChatActivity.
        Intent chat = await(() -> {
            Intent next = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
            return next != null && ChatActivity.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        // The chat is keyed by the boss's user id, the same id the screen was opened with as
        // userId.
        assertEquals(boss.getString("userId"), chat.getStringExtra("chatId"));
    }

    /** A user certified (status 1) as staff of company c7. */
    private static JSONObject staff(String mobile, String realName, String position) {
        JSONObject user = MineRoutes.signedIn(backend, mobile);
        // Status 1 marks the certificate as certified, and every staff member gets the same
        // company fields, so both land on company c7's page.
        JSONObject certificate = new JSONObject();
        certificate.put("status", 1);
        certificate.put("userRealName", realName);
        certificate.put("position", position);
        certificate.put("companyId", "c7");
        certificate.put("companyName", "滨江平行进口车行");
        certificate.put("companyType", "2");
        certificate.put("address", "杭州市滨江区江南大道1号");
        // Both picture URLs are built on the test backend's own url.
        certificate.put("hallImgs", JSONArray.parseArray("['" + backend.url() + "/forum/v1/uploads/h1.jpg','"
                + backend.url() + "/forum/v1/uploads/h2.jpg']"));
        MineRoutes.put(backend, "certify", user.getString("userId"), certificate);
        return user;
    }

    /** The staff row showing this name, once laid out. */
    static View row(RecyclerView list, String name) {
        // Only laid-out children are scanned, so a row that is not yet bound is not found and null
        // is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.staff_name);
            if (text != null && name.contentEquals(text.getText())) return list.getChildAt(i);
        }
        return null;
    }
}
