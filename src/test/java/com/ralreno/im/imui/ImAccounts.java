package com.ralreno.im.imui;

import static com.ralreno.app_login.AccountScreens.await;
import static com.ralreno.app_login.AccountScreens.withText;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;
import backend.MineRoutes;

import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.local.LocalIm;

import java.util.ArrayList;
import java.util.List;

/** What the IM screens' tests share: a signed-in user logged into the IM, other users, finding rows. */
public final class ImAccounts {

    private ImAccounts() {
    }

    /** A user of the stand-in with this nickname: its user JSON (with credential). */
    public static JSONObject user(Backend backend, String mobile, String nickName) {
        JSONObject user = MineRoutes.signedIn(backend, mobile);
        backend.store().users.get(user.getString("userId")).profile.put("nickName", nickName);
        user.put("nickName", nickName);
        LocalIm.get().putUser(user.getString("userId"), nickName, null);
        return user;
    }

    /** A user of the stand-in with this nickname, and a friend of whoever is signed in to the IM: its userId. */
    public static String friend(Backend backend, String mobile, String nickName) {
        String id = user(backend, mobile, nickName).getString("userId");
        LocalIm.get().addFriend(id);
        return id;
    }

    /** Signs this user in to the app and, as the app does, into the IM (ImChatManager.loginWithSign). */
    public static JSONObject signIn(Backend backend, String mobile, String nickName) throws InterruptedException {
        JSONObject me = user(backend, mobile, nickName);
        UserManager.getInstance().updateUserFromJson(me.toJSONString());
        boolean[] done = {false};
        ImChatManager.loginWithSign(new XTBaseBribery() {
            @Override
            public void onSuccess(Object o) {
                done[0] = true;
            }
        });
        await(() -> done[0] ? true : null);
        return me;
    }

    /** The texts of the names shown in the list's rows, top to bottom (null until there are rows and all are named). */
    public static List<String> names(RecyclerView list, int nameId) {
        if (list.getChildCount() == 0) return null;
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(nameId);
            if (name == null || name.getText().length() == 0) return null;
            names.add(name.getText().toString());
        }
        return names;
    }

    /** The list row (a child of the RecyclerView) holding the view with this text, or null. */
    public static View rowOf(View list, String text) {
        View row = withText(list, text);
        while (row != null && !(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }
}
