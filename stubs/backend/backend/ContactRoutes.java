// Stand-in for the app's backend (its forum/IM server can't be had): the IM's contacts side.
// Face-to-face groups (/forum/v1/app/face): people who type the same four-digit code wait in one
// room (GET joins it, DELETE leaves it, POST makes the group of all waiting); each one waiting
// hears who is there through an IM custom notification {"type":"face","waitUserInfo":[...]}, and
// the group is an IM team the server makes (LocalIm.serverTeam).
// Finding people (/forum/v1/app/follow/queryFriend: by mobile, or a part of the nickname) and
// which phone contacts are users and whether I follow them (selectFollowRelationByMaillist:
// followStatus "" not a user, "0" not followed, "1" followed, "2" following each other), from the
// users and MineRoutes' "follows" table.
// A group's QR card (/forum/v1/app/follow/getChatQrCode, groupId RSA-encrypted with the key the
// app ships): a PNG of the code of "ralreno_groupQrCode_<groupId>".
// Reports of a user or a group (/forum/v1/app/report/add) go to the "reports" table:
//   reports   {id, userId (reporter), reportUser (the user or group id), reportType (1 user, 2 group), reportDescribe}
// Customer service (/forum/v1/app/callcenter): the service's IM accounts ("call_user_" ids, as the
// app tells them apart) take the callers in turn; each call is a work order (workId).
// My favourite messages (/forum/v1/app/messageCollect/query, /cancel) are the type-4 records of
// TradeRoutes' "collections" table.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.local.LocalIm;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class ContactRoutes {

    /** The customer service's IM accounts. */
    static final String[] SERVICE_ACCOUNTS = {"call_user_1", "call_user_2"};

    /** The people waiting behind one face-to-face code, and the group made for them. */
    private static final class FaceRoom {
        final String faceId;
        final List<String> users = new ArrayList<>();
        String groupId;

        FaceRoom(String faceId) {
            this.faceId = faceId;
        }
    }

    static void register(Backend backend) {
        Store store = backend.store();
        Map<String, FaceRoom> rooms = new HashMap<>();

        Backend.Handler queryFriend = call -> {
            String me = call.user().id;
            String key = call.require("selectKey");
            JSONArray found = new JSONArray();
            for (Store.User user : store.users.values()) {
                String name = user.profile.getString("nickName");
                if (user.id.equals(me) || !(key.equals(user.profile.getString("mobile"))
                        || name != null && name.contains(key))) continue;
                JSONObject json = new JSONObject(true);
                json.put("userId", user.id);
                json.put("userNickName", name);
                json.put("userHeadImg", user.profile.getString("avatarUrl"));
                json.put("userBrief", user.profile.getString("introduction"));
                json.put("status", followStatus(store, me, user.id));
                found.add(json);
            }
            return found;
        };
        backend.route("GET", "/forum/v1/app/follow/queryFriend", queryFriend);
        backend.route("POST", "/forum/v1/app/follow/queryFriend", queryFriend);

        backend.route("POST", "/forum/v1/app/follow/selectFollowRelationByMaillist", call -> {
            String me = call.user().id;
            String maillist = call.require("maillist");
            JSONArray contacts = maillist.startsWith("[") ? JSON.parseArray(maillist) : new JSONArray();
            JSONArray list = new JSONArray();
            for (int i = 0; i < contacts.size(); i++) {
                JSONObject contact = contacts.getJSONObject(i);
                Store.User user = store.userByMobile(String.valueOf(contact.getString("phone")));
                JSONObject json = new JSONObject(true);
                json.put("mailName", contact.getString("mailName") == null ? "" : contact.getString("mailName"));
                json.put("phone", contact.getString("phone"));
                json.put("userId", user == null ? "" : user.id);
                json.put("nickName", user == null ? "" : String.valueOf(user.profile.getString("nickName")));
                json.put("remark", "");
                json.put("headImg", user == null ? "" : user.profile.getString("avatarUrl"));
                json.put("followStatus", user == null ? "" : String.valueOf(followStatus(store, me, user.id)));
                list.add(json);
            }
            return list;
        });

        backend.route("GET", "/forum/v1/app/follow/getChatQrCode", call -> {
            call.user();
            String groupId = store.decrypt(call.require("groupId"));
            if (groupId == null) throw new ApiError(400, "群组ID无效");
            return qrPng("ralreno_groupQrCode_" + groupId);
        });

        backend.route("POST", "/forum/v1/app/report/add", call -> {
            JSONObject report = MineRoutes.record(store, call.user().id);
            report.put("reportUser", call.require("reportUser"));
            report.put("reportType", Integer.parseInt(call.require("reportType")));
            report.put("reportDescribe", call.param("reportDescribe"));
            store.table("reports").add(report);
            return null;
        });

        int[] turn = {0};
        Backend.Handler callCenter = call -> {
            call.user();
            JSONObject service = new JSONObject(true);
            service.put("userId", SERVICE_ACCOUNTS[turn[0]++ % SERVICE_ACCOUNTS.length]);
            service.put("workId", store.nextId());
            service.put("promptMsg", "您好，请问有什么可以帮您？");
            service.put("callUserIds", JSON.toJSONString(SERVICE_ACCOUNTS));
            return service;
        };
        backend.route("GET", "/forum/v1/app/callcenter", callCenter);
        backend.route("POST", "/forum/v1/app/callcenter", callCenter);

        // My favourite chat messages: the "collections" records of type 4 that the chat's
        // /car/collect/add/v1 stored (sourceId the message uuid), newest first, page by page, as
        // ImCollectMessageBean reads them. The session type is not sent with them (0); the time is
        // that of the favourite, as the ecar collection list also takes it.
        Backend.Handler collects = call -> {
            String me = call.user().id;
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject r : store.table("collections")) {
                if (!me.equals(r.getString("userId")) || r.getIntValue("collectType") != 4) continue;
                JSONObject row = new JSONObject(true);
                row.put("collectMsgId", r.getString("sourceId"));
                row.put("sessionId", r.getString("sessionId"));
                row.put("messageType", 0);
                row.put("publishTime", r.getLongValue("createTime"));
                rows.add(0, row);
            }
            int size = Integer.parseInt(call.require("pageSize"));
            int from = Math.min(rows.size(), (Integer.parseInt(call.require("pageNo")) - 1) * size);
            JSONObject data = new JSONObject(true);
            data.put("forumCollects", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
            return data;
        };
        backend.route("GET", "/forum/v1/app/messageCollect/query", collects);
        backend.route("POST", "/forum/v1/app/messageCollect/query", collects);
        Backend.Handler cancelCollect = call -> {
            String me = call.user().id;
            String uuid = call.require("collectMsgId");
            if (!store.table("collections").removeIf(r -> me.equals(r.getString("userId"))
                    && r.getIntValue("collectType") == 4 && uuid.equals(r.getString("sourceId")))) {
                throw new ApiError(404, "收藏不存在");
            }
            return null;
        };
        backend.route("GET", "/forum/v1/app/messageCollect/cancel", cancelCollect);
        backend.route("POST", "/forum/v1/app/messageCollect/cancel", cancelCollect);

        backend.route("GET", "/forum/v1/app/face", call -> {
            String me = call.user().id;
            FaceRoom room = rooms.computeIfAbsent(call.require("facePassWord"), code -> new FaceRoom(store.nextId()));
            if (!room.users.contains(me)) {
                room.users.add(me);
                tellWaiting(store, room, me);
            }
            return face(store, room);
        });
        backend.route("POST", "/forum/v1/app/face", call -> {
            String me = call.user().id;
            FaceRoom room = rooms.get(call.require("facePassWord"));
            if (room == null || !room.users.contains(me)) throw new ApiError(400, "请先输入相同的数字");
            if (room.groupId == null) {
                List<String> names = new ArrayList<>();
                for (String id : room.users) names.add(nickName(store, id));
                room.groupId = LocalIm.get().serverTeam(String.join("、", names), me, room.users);
            }
            return face(store, room);
        });
        backend.route("DELETE", "/forum/v1/app/face", call -> {
            String me = call.user().id;
            FaceRoom room = rooms.get(call.require("facePassWord"));
            if (room != null && room.users.remove(me)) tellWaiting(store, room, me);
            return null;
        });
    }

    private static byte[] qrPng(String content) throws ApiError {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < matrix.getHeight(); y++) {
                for (int x = 0; x < matrix.getWidth(); x++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        } catch (WriterException | IOException e) {
            throw new ApiError(500, String.valueOf(e));
        }
    }

    /** 0 not followed, 1 I follow them, 2 we follow each other. */
    static int followStatus(Store store, String me, String other) {
        if (!follows(store, me, other)) return 0;
        return follows(store, other, me) ? 2 : 1;
    }

    private static boolean follows(Store store, String userId, String followUid) {
        for (JSONObject f : store.table("follows")) {
            if (userId.equals(f.getString("userId")) && followUid.equals(f.getString("followUid"))) return true;
        }
        return false;
    }

    private static String nickName(Store store, String userId) {
        Store.User user = store.users.get(userId);
        return user == null ? userId : user.profile.getString("nickName");
    }

    private static JSONArray waiting(Store store, FaceRoom room) {
        JSONArray list = new JSONArray();
        for (String id : room.users) {
            JSONObject user = new JSONObject(true);
            user.put("userId", Long.parseLong(id));
            user.put("userNickName", nickName(store, id));
            Store.User u = store.users.get(id);
            user.put("userHeadImg", u == null ? null : u.profile.getString("avatarUrl"));
            list.add(user);
        }
        return list;
    }

    private static JSONObject face(Store store, FaceRoom room) {
        JSONObject data = new JSONObject(true);
        data.put("status", room.groupId == null ? 0 : 1);
        data.put("faceId", Integer.parseInt(room.faceId));
        data.put("groupId", room.groupId);
        data.put("forumFaceUserVos", waiting(store, room));
        return data;
    }

    /** The others in the room hear the new list (only the IM's logged-in account is there to hear it). */
    private static void tellWaiting(Store store, FaceRoom room, String from) {
        String account = LocalIm.get().getAccount();
        if (account == null || account.equals(from) || !room.users.contains(account)) return;
        JSONObject tip = new JSONObject(true);
        tip.put("type", "face");
        tip.put("waitUserInfo", waiting(store, room));
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(account);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setFromAccount(from);
        notification.setContent(tip.toJSONString());
        LocalIm.get().receive(notification);
    }
}
