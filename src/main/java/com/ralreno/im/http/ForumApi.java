/*
 * Builds forum and chat requests (user counts, follow and unfollow, pinned chats, reports,
 * remarks, group QR code and TLS parameters) and hands each one to an HttpHelper sender. The
 * sender fixes the HTTP method and routes the result to the XTBaseBribery callback. Reads go
 * through sendRequest as GET, follow changes and reports through sendRequestLogged as POST, and
 * remark and unpin updates through sendRequestDefault as PUT.
 */
package com.ralreno.im.http;

import android.content.Context;

import cn.talririx.library.net.request.XTRequest;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.ralreno.im.utils.RsaUtils;

public class ForumApi extends HttpHelper {

    /**
     * 获取腾讯TLS参数
     */
    public static void requestTencentTls(XTBaseBribery bribery) {
        // Uses the current cloud base URL instead of the app API base that the rest of this class
        // uses.
        XTRequest request = new XTRequest(buildCurrentCloudUrl("/sitechid/v2/tencent/tls"));
        HttpHelper.sendRequest(request, bribery);
    }


    /**
     * 获取置顶会话列表
     *
     * @param bribery
     */
    public static void fetchChatTop(XTBaseBribery bribery) {
        // Same path as updateChatTop, sent as GET to read the list.
        XTRequest request2 = new XTRequest(HttpHelper.buildAppApiUrl("/forum/v1/app/follow/chatTop"));
        HttpHelper.sendRequest(request2, bribery);
    }


    /**
     * 获取用户的各项数量
     *
     * @param userId
     * @param bribery
     */
    public static void fetchUserAllNum(String userId, XTBaseBribery bribery) {
        // The user id is the only parameter, and the request is sent as GET through sendRequest.
        XTRequest request = new XTRequest(buildAppApiUrl("/forum/v1/app/user/getUserAllNum"));
        request.addRequestParam("userId", userId);
        HttpHelper.sendRequest(request, bribery);
    }


    /**
     * @param chatIdentifier 会话唯一标识
     * @param sessionType    会话类型,P2P或Team
     * @param setTop         是否添加到置顶
     * @param userCreateTime 用户创建时间,仅在置顶时传
     * @param bribery
     */
    public static void updateChatTop(String chatIdentifier, SessionTypeEnum sessionType, boolean setTop, long userCreateTime, XTBaseBribery bribery) {
        XTRequest request2 = new XTRequest(HttpHelper.buildAppApiUrl("/forum/v1/app/follow/chatTop"));
        request2.addRequestParam("chatIdentifier", chatIdentifier);

        // Any other session type adds no chatType parameter.
        switch (sessionType) {
            case P2P:
                request2.addRequestParam("chatType", "C2C");
                break;
            case Team:
                request2.addRequestParam("chatType", "GROUP");
                break;
        }

        // userCreateTime is attached only when pinning; unpinning sends just the identifier and
        // the chat type.
        if (setTop) {
            request2.addRequestParam("userCreateTime", userCreateTime);
        }

        // Pinning is sent as POST with failure logging, and unpinning as PUT, both to the same
        // path.
        if (setTop) {
            HttpHelper.sendRequestLogged(request2, bribery);

        } else {
            HttpHelper.sendRequestDefault(request2, bribery);
        }
    }


    /**
     * 关注
     */
    public static void addFollow(String followUid, XTBaseBribery bribery) {
        // Sent as POST through sendRequestLogged, so transport exceptions are logged before the
        // callback sees them.
        XTRequest request = new XTRequest(buildAppApiUrl("/forum/v1/app/follow/add"));
        request.addRequestParam("followUid", followUid);
        HttpHelper.sendRequestLogged(request, bribery);
    }

    /**
     * 举报
     */
    public static void addReport(String id, SessionTypeEnum sessionType, XTBaseBribery bribery) {
        XTRequest request = new XTRequest(buildAppApiUrl("/forum/v1/app/report/add"));
        request.addRequestParam("reportUser", id);
        request.addRequestParam("reportDescribe", "");
        // 举报类型。1 单聊用户举报,2 群举报
        request.addRequestParam("reportType", sessionType.equals(SessionTypeEnum.P2P) ? 1 : 2);
        // Any session type other than P2P, including Team, is reported as type 2.
        HttpHelper.sendRequestLogged(request, bribery);
    }

    /**
     * 取消关注
     */
    public static void cancelFollow(String followUid, XTBaseBribery bribery) {
        XTRequest request = new XTRequest(buildAppApiUrl("/forum/v1/app/follow/cancel"));
        request.addRequestParam("followUid", followUid);
        HttpHelper.sendRequestLogged(request, bribery);
    }


    /**
     * 根据群id查询二维码信息
     */
    public static void fetchChatQrCode(Context context, String groupId, XTBaseBribery bribery) {
        XTRequest request = new XTRequest(buildAppApiUrl("/forum/v1/app/follow/getChatQrCode"));
        // The group id is passed through RsaUtils.encrypt with the context, and the result is sent
        // instead of the raw id.
        request.addRequestParam("groupId", RsaUtils.encrypt(context, groupId));
        HttpHelper.sendRequest(request, bribery);
    }

    /**
     * 设置备注
     */
    public static void updateFollowRemark(String userId, String remark, XTBaseBribery bribery) {
        // followUid	是	String	用户id
        // followRemark	是	String	备注
        XTRequest request = new XTRequest(HttpHelper.buildAppApiUrl("/forum/v1/app/follow/updateRemark"));
        // Sent as PUT with both values as body parameters.
        request.addRequestParam("followUid", userId);
        request.addRequestParam("followRemark", remark);
        HttpHelper.sendRequestDefault(request, bribery);
    }
}
