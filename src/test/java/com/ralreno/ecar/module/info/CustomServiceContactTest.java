/*
 * Seeds three dictionary entries, two of type 13 and one of type 12, and opens the contact screen.
 * Only the two type-13 entries may be listed, each showing the contact's name and phone. Tapping
 * one opens a CommonDialog with the number, and its ok button starts a dial Intent. contact()
 * files each entry with the region as its name and the person's details under extend.
 */
package com.ralreno.ecar.module.info;

import static com.ralreno.app_login.AccountScreens.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.CommonDialog;

import com.alibaba.fastjson.JSONObject;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.R;
import com.ralreno.ecar.view.XTRecycView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Customer-service contacts from the hub: the regional contacts the dictionary holds, and calling one. */
@RunWith(RobolectricTestRunner.class)
public class CustomServiceContactTest extends WithBackend {

    @Test
    public void listsTheContactsAndCallsOne() throws Exception {
        JSONObject me = MineRoutes.signedIn(backend, "13800000161");
        UserManager.getInstance().updateUserFromJson(me.toJSONString());
        contact("13", "华东区", "陈经理", "M", "0571-88880001");
        contact("13", "华南区", "林经理", "F", "020-88880002");
        // An entry of another type must stay out of the list, so the count below stays at 2.
        contact("12", "别的字典", "无关", "M", "000");

        CustomServiceContactActivity screen = Robolectric.buildActivity(CustomServiceContactActivity.class).setup().get();
        // XTRecycView wraps the RecyclerView the rows live in.
        RecyclerView list = ((XTRecycView) screen.findViewById(R.id.recyclerview)).getRecyclerView();
        await(() -> list.getAdapter().getItemCount() == 2 ? true : null);
        // The rows are laid out after the count changes, so row() returns null until the matching
        // child exists.
        View south = await(() -> row(list, "华南区"));
        // The content line joins extend's name and phone with one space.
        assertEquals("林经理 020-88880002", ((TextView) south.findViewById(R.id.content)).getText().toString());

        south.performClick();
        // Only a CommonDialog counts, and await polls until it is the latest dialog.
        Dialog call = await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog ? ShadowDialog.getLatestDialog() : null);
        assertEquals("020-88880002", ((TextView) call.findViewById(R.id.id_tv_dialog_content)).getText().toString());
        call.findViewById(R.id.id_btn_dialog_ok).performClick();
        Intent dial = shadowOf(screen.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL with a tel: URI only opens the dialer, and the number passes through
        // unchanged.
        assertEquals("tel:020-88880002", dial.getDataString());
    }

    private static void contact(String type, String region, String name, String sex, String phone) {
        JSONObject entry = new JSONObject();
        entry.put("type", type);
        entry.put("name", region);
        JSONObject extend = new JSONObject();
        extend.put("name", name);
        extend.put("sex", sex);
        extend.put("phone", phone);
        entry.put("extend", extend);
        // A null owner, as a dictionary entry belongs to no user.
        MineRoutes.put(backend, "dict", null, entry);
    }

    static View row(RecyclerView list, String title) {
        // Only attached children are scanned, and children without R.id.title are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.title);
            if (text != null && title.contentEquals(text.getText())) return list.getChildAt(i);
        }
        return null;
    }
}
