/*
 * Opens the two QR card screens by the routes a user takes and decodes the drawn code with ZXing's
 * QR reader, so each test compares the decoded text, not the image, with a fixed prefix plus an
 * id. Native graphics mode makes Robolectric draw real pixels into the bitmap, which decoding
 * needs. The group test first creates a team through the IM service and waits for its id before it
 * opens the group's settings.
 */
package com.ralreno.im.imui.qrcode;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.ralreno.app_login.WithBackend;
import com.ralreno.im.R;
import com.ralreno.im.imui.AddFriendActivity;
import com.ralreno.im.imui.ImAccounts;
import com.ralreno.im.imui.PersonListActivity;
import com.ralreno.im.imui.groupinfo.GroupInfoActivity;

import java.io.Serializable;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** QR cards: mine (from adding a friend) and a group's (from its settings), read back with a scanner. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeTest extends WithBackend {

    /** What a scanner reads from the card's code, once the image is there. */
    private static String scan(QRCodeActivity card) throws Exception {
        ImageView image = card.findViewById(R.id.iv_qr_code_image);
        // The image is set after the card is built, so the lookup waits until the view holds a
        // BitmapDrawable and then returns its bitmap.
        Bitmap bitmap = await(() -> image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies the bitmap into one ARGB int per pixel, with the width as the row stride, which
        // is the form RGBLuminanceSource takes.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The hybrid binarizer turns the luminance into black and white for the reader, and decode
        // throws if it finds no code, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    public void myCardCarriesMyCode() throws Exception {
        String me = ImAccounts.signIn(backend, "13800001401", "老张").getString("userId");
        Bundle bundle = new Bundle();
        // The contact list is opened in its friends mode, whose right header image leads to adding
        // a friend.
        bundle.putString("type", "type_friend");
        PersonListActivity contacts = Robolectric.buildActivity(PersonListActivity.class, new Intent().putExtras(bundle)).setup().get();
        contacts.findViewById(R.id.id_img_right).performClick();
        AddFriendActivity addFriend = Robolectric.buildActivity(AddFriendActivity.class, nextStarted()).setup().get();
        addFriend.findViewById(R.id.qrcode).performClick();

        QRCodeActivity card = Robolectric.buildActivity(QRCodeActivity.class, nextStarted()).setup().get();
        assertEquals("老张", ((TextView) card.findViewById(R.id.tv_qr_code_user_name)).getText().toString());
        // My code is the fixed prefix followed by my user id.
        assertEquals("ralreno_myQrCode_" + me, scan(card));
    }

    @Test
    public void aGroupsCardCarriesTheGroupsCodeAndItsSize() throws Exception {
        ImAccounts.signIn(backend, "13800001411", "老张");
        String li = ImAccounts.friend(backend, "13800001412", "李四");
        // A one-element array, so the anonymous callback can store the id in a variable that stays
        // effectively final.
        String[] teamId = {null};
        NIMSDK.getTeamService().createTeam(Collections.<TeamFieldEnum, Serializable>singletonMap(TeamFieldEnum.Name, "车友群"),
                TeamTypeEnum.Advanced, "", Collections.singletonList(li)).setCallback(new RequestCallback<CreateTeamResult>() {
            @Override public void onSuccess(CreateTeamResult result) { teamId[0] = result.getTeam().getId(); }
            @Override public void onFailed(int code) { }
            @Override public void onException(Throwable exception) { }
        });
        // Waits until onSuccess has stored the id; the failure callbacks leave it null.
        await(() -> teamId[0]);

        GroupInfoActivity settings = Robolectric.buildActivity(GroupInfoActivity.class,
                new Intent().putExtra("group_id", teamId[0])).setup().get();
        ViewGroup qrRow = settings.findViewById(R.id.setl_chat_group_info_qr_code);
        // The row holds exactly one child once the group's settings have loaded.
        await(() -> qrRow.getChildCount() == 1 ? true : null);
        qrRow.getChildAt(0).performClick();

        QRCodeActivity card = Robolectric.buildActivity(QRCodeActivity.class, nextStarted()).setup().get();
        assertEquals("ralreno_groupQrCode_" + teamId[0], scan(card));
        assertEquals("车友群", ((TextView) card.findViewById(R.id.tv_qr_code_group_name)).getText().toString());
        // The number in brackets is the group's size: me as creator plus the one friend invited at
        // creation gives 2.
        assertEquals("扫一扫上面的二维码，加入群聊（2）", ((TextView) card.findViewById(R.id.tv_qr_code_description)).getText().toString());
    }
}
