package com.ralreno.im.imui.chat;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.nextStarted;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;
import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.ralreno.im.R;
import com.ralreno.im.imui.ImChatManager;
import com.ralreno.im.imui.personinfo.PersonInfoActivity;

import org.robolectric.Robolectric;

/** What the chat tests share: a signed-in user logged in to the IM, a chat opened with someone, its bubbles. */
public final class ChatScreens {

    private ChatScreens() {
    }

    /** Signs the mobile's user in to the app and, as the app does after login, to the IM; returns the user. */
    public static JSONObject signIn(Backend backend, String mobile) throws InterruptedException {
        JSONObject user = MineRoutes.signedIn(backend, mobile);
        UserManager.getInstance().updateUserFromJson(user.toJSONString());
        ImChatManager.loginWithSign(null);
        String id = user.getString("userId");
        await(() -> LocalIm.get().getStatus() == StatusCode.LOGINED && id.equals(LocalIm.get().getAccount()) ? true : null);
        return user;
    }

    /** The chat with account, opened as ChatActivity.startChat opens it; a partner with no IM name yet gets one, as accounts the backend registers have. */
    public static ChatActivity open(String account, SessionTypeEnum type) {
        NimUserInfo partner = NIMSDK.getUserService().getUserInfo(account);
        if (type == SessionTypeEnum.P2P && (partner == null || partner.getName() == null)) {
            LocalIm.get().putUser(account, account, null);
        }
        Intent intent = new Intent().putExtra("chatId", account).putExtra("chatType", type);
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** The chat's "more" button: the friend's chat settings it opens, with the chat left open underneath. */
    public static PersonInfoActivity settings(ChatActivity chat) throws InterruptedException {
        chat.findViewById(R.id.id_img_right).performClick();
        Intent intent = nextStarted();
        assertEquals(PersonInfoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PersonInfoActivity.class, intent).setup().get();
    }

    /** Types text in the input and taps send. */
    public static void send(ChatActivity chat, String text) throws InterruptedException {
        EditText edit = chat.findViewById(R.id.et_send_message_edit);
        edit.setText(text);
        View send = chat.findViewById(R.id.tv_send_message_send);
        await(() -> send.isShown() ? true : null);
        send.performClick();
    }

    /** The bubble (a text view of the message list) showing text, once it is shown. */
    public static TextView bubble(Activity chat, String text) throws InterruptedException {
        View list = chat.findViewById(R.id.recycler_view);
        return await(() -> find(list, text));
    }

    public static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
