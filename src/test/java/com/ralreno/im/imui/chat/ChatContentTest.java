/*
 * Tests each kind of message the chat sends besides text: a location from the map picker, album
 * pictures, a held-to-talk voice clip, a shared find-car card, a contact's name card and a
 * sticker. Most tests open a chat and tap an item through extension(). They hand the started
 * picker's result back to the chat by hand, then check both the rendered bubbles and the newest
 * stored message from last(). The helpers firstClickable, firstOf and count walk the view tree
 * depth first, and extension and last are also used by the car-card test. The album test points
 * the picture selector at a folder through a system property, which the @After method clears.
 */
package com.ralreno.im.imui.chat;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.im.imui.chat.ChatScreens.bubble;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.MineRoutes;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.ralreno.app_login.WithBackend;
import com.ralreno.ecar.module.location.LocationAroundActivity;
import com.ralreno.im.R;
import com.ralreno.im.custommessage.IdCardAttachment;
import com.ralreno.im.imui.ImAccounts;
import com.ralreno.im.imui.PersonListActivity;
import com.ralreno.im.ui.view.chat.common.defaultfragmentpagercontainer.DefaultPagerContainer;
import com.ralreno.im.ui.view.chat.common.emojilayout.EmojiPageFragment;
import com.ralreno.im.ui.view.chat.common.emojilayout.EmojiSpans;
import com.ralreno.im.ui.view.chat.messagelist.itemdetaillayout.TIMImageDetailLayout;
import com.ralreno.im.ui.view.chat.messagelist.itemlayout.MessageFaceLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** What the chat sends besides text: a place, pictures, a voice message, a find-car card shared into the chat, a name card. */
@RunWith(RobolectricTestRunner.class)
public class ChatContentTest extends WithBackend {

    /**
     * Runs after every test, so the folder set by the album test cannot leak into a later test.
     */
    @After
    public void forgetGallery() {
        System.clearProperty("picture.selector.dir");
    }

    @Test
    public void aPlacePickedOnTheMapGoesOutAsALocation() throws Exception {
        ChatScreens.signIn(backend, "13800000121");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        ChatActivity chat = ChatScreens.open("u-other-121", SessionTypeEnum.P2P);

        extension(chat, "位置");
        ShadowActivity.IntentForResult toMap = await(() -> shadowOf(chat).getNextStartedActivityForResult());
        assertEquals(LocationAroundActivity.class.getName(), toMap.intent.getComponent().getClassName());
        // what the map screen answers for the place tapped (LocationAroundActivity.returnSelectedPoi)
        Bundle place = new Bundle();
        place.putString("la", "22.54");
        place.putString("lo", "114.05");
        place.putString("name", "华强北车行");
        place.putString("addr", "深南中路3018号");
        // The place data is delivered straight to the chat as the map's result, so the map screen
        // itself is never built.
        shadowOf(chat).receiveResult(toMap.intent, Activity.RESULT_OK, new Intent().putExtras(place));

        // The bubble shows the name and the address, and the stored attachment holds the
        // coordinates parsed from the "la" and "lo" strings.
        bubble(chat, "华强北车行");
        bubble(chat, "深南中路3018号");
        LocationAttachment sent = (LocationAttachment) last("u-other-121").getAttachment();
        assertEquals(22.54, sent.getLatitude(), 1e-9);
        assertEquals(114.05, sent.getLongitude(), 1e-9);
    }

    @Test
    public void picturesFromTheAlbumGoOutOneImageEach() throws Exception {
        ChatScreens.signIn(backend, "13800000122");
        // Two small JPEGs are written under the app's files directory. The system property then
        // tells the picture selector which folder to list.
        File gallery = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery");
        gallery.mkdirs();
        picture(new File(gallery, "a.jpg"));
        picture(new File(gallery, "b.jpg"));
        System.setProperty("picture.selector.dir", gallery.getPath());
        ChatActivity chat = ChatScreens.open("u-other-122", SessionTypeEnum.P2P);

        extension(chat, "相册");
        // The album screen is set up with the chat's own intent. The result it has set, with its
        // code and intent, is returned to the chat.
        ShadowActivity.IntentForResult toAlbum = shadowOf(chat).getNextStartedActivityForResult();
        Activity album = Robolectric.buildActivity(PictureSelectorActivity.class, toAlbum.intent).setup().get();
        shadowOf(chat).receiveResult(toAlbum.intent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        View list = chat.findViewById(R.id.recycler_view);
        // Two image bubbles means one message per picture. The newest stored message is b.jpg's,
        // and its attachment path points at that file.
        await(() -> count(list, com.ralreno.im.ui.view.chat.messagelist.itemlayout.MessageImageLayout.class) == 2 ? true : null);
        IMMessage second = last("u-other-122");
        assertEquals(MsgTypeEnum.image, second.getMsgType());
        assertEquals(new File(gallery, "b.jpg").getPath(), ((ImageAttachment) second.getAttachment()).getPath());

        // a tap on a picture shows it full screen; a tap there closes it
        View picture = firstOf(list, com.ralreno.im.ui.view.chat.messagelist.itemlayout.MessageImageLayout.class);
        picture.performClick();
        android.app.Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        View detail = firstOf(full.getWindow().getDecorView(), TIMImageDetailLayout.class);
        // The photo view inside the detail layout is awaited because it is not yet in place when
        // the dialog first shows.
        View image = await(() -> firstOf(detail, com.luck.picture.lib.photoview.PhotoView.class));
        image.performClick();
        assertTrue(!full.isShowing());
    }

    @Test
    public void holdingToTalkSendsAVoiceMessage() throws Exception {
        ChatScreens.signIn(backend, "13800000123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric's phone has no camera, so no camcorder profile either
        ChatActivity chat = ChatScreens.open("u-other-123", SessionTypeEnum.P2P);

        // Switches the input bar from the text field to the hold-to-talk button.
        chat.findViewById(R.id.iv_send_message_change).performClick();
        View talk = chat.findViewById(R.id.tv_send_message_record);
        assertTrue(talk.isShown());
        long down = SystemClock.uptimeMillis();
        // The down and up events share downTime, so they form one gesture. The recording layer
        // must be visible while the finger is down.
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(chat.findViewById(R.id.layout_chat_record).isShown());
        // Keeps the finger down for more than one second. The attachment below reports 1000 ms,
        // and the bubble shows 1''.
        Thread.sleep(1100);
        talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));

        // Waits until the newest message is audio, because last() can still return null or an
        // earlier message.
        IMMessage voice = await(() -> {
            IMMessage m = last("u-other-123");
            return m != null && m.getMsgType() == MsgTypeEnum.audio ? m : null;
        });
        assertEquals(1000, ((AudioAttachment) voice.getAttachment()).getDuration());
        assertTrue(new File(((AudioAttachment) voice.getAttachment()).getPath()).exists());
        bubble(chat, "1''");
    }

    @Test
    public void aFindCarRequestSharedIntoTheChatShowsAsACard() throws Exception {
        ChatScreens.signIn(backend, "13800000124");
        // The other party exists only as a display name in the local IM user store. No backend
        // account is made for it.
        LocalIm.get().putUser("u-other-124", "老王", null);
        // how a find-car detail shares the request into a chat (startChatWithBundle)
        Bundle share = new Bundle();
        share.putString("find_title", "求购 白色 宝马3系");
        share.putString("find_time", "7天");
        share.putString("find_user_id", "u-other-124");
        share.putInt("find_id", 42);
        // The share extras ride on the chat's own intent. The card is sent during setup with no
        // tap, and both bubbles then show its title and time.
        Intent intent = new Intent().putExtra("chatId", "u-other-124").putExtra("chatType", SessionTypeEnum.P2P)
                .putExtra("shareType", "type_share_findcar").putExtras(share);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();

        bubble(chat, "求购 白色 宝马3系");
        bubble(chat, "7天");
        // message_type "2" marks a find-car card. find_id goes in as the int 42 and comes back as
        // the string "42".
        Map<String, Object> card = (Map<String, Object>) last("u-other-124").getRemoteExtension().get("ecar_custom");
        assertEquals("2", card.get("message_type"));
        assertEquals("42", card.get("findId"));
    }

    @Test
    public void aNameCardPickedAfterASearchGoesOutAsTheirCard() throws Exception {
        // 钟sir's IM account came with his certification's company and position
        String zhong = ImAccounts.user(backend, "13800000126", "钟sir").getString("userId");
        // 钟sir's certification is stored before his sign-in, which is what gives his account the
        // company and position. 李四 signs in as well, and the last sign-in is the user the rest of
        // the test acts as.
        MineRoutes.put(backend, "certify", zhong, JSONObject.parseObject("{status:1,companyName:'平行进口车行',position:'销售经理'}"));
        ImAccounts.signIn(backend, "13800000126", "钟sir");
        ImAccounts.signIn(backend, "13800000128", "李四");
        ImAccounts.signIn(backend, "13800000125", "我");
        // Three friends are made and the chat is opened with 李四.
        ImAccounts.friend(backend, "13800000129", "阿彬");
        ImAccounts.friend(backend, "13800000126", "钟sir");
        String li = ImAccounts.friend(backend, "13800000128", "李四");
        ChatActivity chat = ChatScreens.open(li, SessionTypeEnum.P2P);

        extension(chat, "名片");
        ShadowActivity.IntentForResult toContacts = shadowOf(chat).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(PersonListActivity.class, toContacts.intent).setup().get();
        RecyclerView list = picker.findViewById(R.id.contact_list);
        // Waits for the picker to show two rows. The names() result only serves as a non-null
        // signal for await.
        await(() -> list.getChildCount() == 2 ? ImAccounts.names(list, R.id.name) : null);
        ((EditText) picker.findViewById(R.id.search_bar)).setText("钟");
        // Typing "钟" narrows the list to a single row, and that row is tapped.
        await(() -> list.getChildCount() == 1 ? ImAccounts.rowOf(list, "钟sir") : null).performClick();
        // The send dialog names both the person on the card and the chat's partner. Confirming it
        // sets the picker's result.
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("钟sir", ((TextView) ask.findViewById(R.id.id_tv_name)).getText().toString());
        assertEquals("李四", ((TextView) ask.findViewById(R.id.chat_message_dia_send_info_name)).getText().toString());
        ask.findViewById(R.id.ok).performClick();
        shadowOf(chat).receiveResult(toContacts.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        bubble(chat, "钟sir");
        bubble(chat, "销售经理");
        bubble(chat, "平行进口车行");
        IMMessage sent = last(li);
        assertEquals(MsgTypeEnum.custom, sent.getMsgType());
        // The card carries 钟sir's user id. The name, position and company bubbles above come from
        // his certification.
        assertEquals(zhong, ((IdCardAttachment) sent.getAttachment()).getUserId());
        assertEquals(2, ((IdCardAttachment) sent.getAttachment()).getCompanyType());
    }

    @Test
    public void aStickerTappedInTheEmojiPanelGoesOutAsABigFace() throws Exception {
        ChatScreens.signIn(backend, "13800000127");
        ChatActivity chat = ChatScreens.open("u-other-127", SessionTypeEnum.P2P);

        chat.findViewById(R.id.tv_send_message_emoji_open).performClick();
        View panel = chat.findViewById(R.id.layout_message_emoji);
        await(() -> panel.isShown() ? true : null);
        ((DefaultPagerContainer) chat.findViewById(R.id.container_emoji)).selectTab("emojiFragment:tdEmoji");
        // The sticker page is the first EmojiPageFragment attached to the chat. get() throws if
        // there is none.
        EmojiPageFragment stickers = (EmojiPageFragment) chat.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EmojiPageFragment).findFirst().get();
        // Any shown, clickable view on the page counts as a sticker, and it is awaited because the
        // page fills in after the tab switch.
        View sticker = await(() -> firstClickable(stickers.getView()));
        sticker.performClick();

        IMMessage face = await(() -> last("u-other-127"));
        // The content is sticker text that EmojiSpans recognises, and it renders as one
        // MessageFaceLayout rather than a text bubble.
        assertTrue(EmojiSpans.isTdEmoji(face.getContent()));
        View list = chat.findViewById(R.id.recycler_view);
        await(() -> count(list, MessageFaceLayout.class) == 1 ? true : null);
    }

    /**
     * Pre-order depth-first search that returns the first shown view with a click listener. A
     * matching parent wins over its children. It returns null for a null root or when nothing
     * matches.
     */
    static View firstClickable(View view) {
        if (view == null) {
            return null;
        }
        if (view.hasOnClickListeners() && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The same pre-order walk, but matching by class. A null root also yields null, because
     * isInstance(null) is false.
     */
    static View firstOf(View view, Class<?> type) {
        if (type.isInstance(view) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = firstOf(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Counts shown views of the type across the whole subtree, and still searches below a match,
     * so nested matches count too. Views under a hidden parent fail isShown, so a hidden subtree
     * adds 0.
     */
    static int count(View view, Class<?> type) {
        int n = type.isInstance(view) && view.isShown() ? 1 : 0;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                n += count(((android.view.ViewGroup) view).getChildAt(i), type);
            }
        }
        return n;
    }

    /** Opens the extension panel and taps its item. */
    static void extension(ChatActivity chat, String item) throws InterruptedException {
        // Opens the panel and waits until it is shown and holds a view with the item's text.
        chat.findViewById(R.id.tv_send_message_extend_open).performClick();
        View panel = chat.findViewById(R.id.layout_message_extend);
        View label = await(() -> panel.isShown() ? ChatScreens.find(panel, item) : null);
        // That view may not take clicks itself, so the climb reaches the nearest ancestor that
        // does, as the car-card test also does.
        while (!label.hasOnClickListeners()) {
            label = (View) label.getParent();
        }
        label.performClick();
    }

    /** The newest message of the session with account. */
    static IMMessage last(String account) {
        // Reads the P2P session's recent contact. It returns null when no session exists yet or
        // the contact has no newest-message id.
        com.netease.nimlib.sdk.msg.model.RecentContact recent = NIMSDK.getMsgService().queryRecentContact(account, SessionTypeEnum.P2P);
        if (recent == null || recent.getRecentMessageId() == null) {
            return null;
        }
        // The newest message is loaded by its uuid, and the single-uuid query's first element is
        // taken.
        return NIMSDK.getMsgService().queryMessageListByUuidBlock(Collections.singletonList(recent.getRecentMessageId())).get(0);
    }

    /**
     * Writes a 40 by 30 pixel JPEG at quality 90. Try-with-resources closes the stream even when
     * compress throws.
     */
    static void picture(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
