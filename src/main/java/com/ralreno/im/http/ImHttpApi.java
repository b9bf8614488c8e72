/*
 * Static IM API calls: each method builds an XTRequest on a host helper inherited from
 * HttpRequestHelper, adds its parameters and sends it. Status handling (401 logout, 403 token
 * refresh and replay, 500 failure) therefore comes from that helper. The helper chosen also
 * decides the transport: postRequest sends through NetRequestSender.getRequest, postRequestWithLog
 * through post, dispatchRequest through delete. sendObject also parses the body into a
 * BaseHttpBean for an HttpCallback2. All other callers receive the raw HttpResponse in
 * XTBaseBribery.onSuccess and parse it themselves.
 */
package com.ralreno.im.http;

import callback.HttpCallback2;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.net.request.XTRequest;
import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.ralreno.im.model.IMPersonalInfoBean;
import com.ralreno.im.model.LocalContactBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImHttpApi extends HttpRequestHelper
{
    
    // ---------------畅呼 http api------------------
    public static void queryFriendsByIds(List<String> userIds,XTBaseBribery responseConvertBribery){
        XTRequest req = new XTRequest(getRalrenoUrl("/sitechid/v2/friend/query-user-list"));
        // The whole id list is added as a single parameter value; its encoding is left to
        // XTRequest.
        req.addRequestParam("userId", userIds);
        postRequest(req, responseConvertBribery);
    }
    
    /**
     * 刷新NTES渠道的TLS
     */
    public static void loadNtesTls(XTBaseBribery responseConvertBribery)
    {
        XTRequest util = new XTRequest(getRalrenoUrl("/sitechid/v2/ntes/tls"));
        postRequest(util, responseConvertBribery);
    }
    
    /**
     * 刷新腾讯渠道的TLS
     */
    public static void loadTencentTls(XTBaseBribery responseConvertBribery)
    {
        XTRequest util = new XTRequest(getRalrenoUrl("/sitechid/v2/tencent/tls"));
        postRequest(util, responseConvertBribery);
    }
    
    public static void verifyFacePassword(String pwd, XTBaseBribery responseConvertBribery)
    {
        XTRequest req = new XTRequest(getForumUrl("/forum/v1/app/face"));
        req.addRequestParam("facePassWord", pwd);
        // With params true, dispatchRequest sends this through NetRequestSender.deleteParamsInUrl.
        // checkFacePassword and verifyFacePasswordGet call the same path through post and
        // getRequest.
        dispatchRequest(req, true, responseConvertBribery);
    }

    public static void getUserFriends(String groupId,XTBaseBribery responseConvertBribery){
        XTRequest req = new XTRequest(getForumUrl("/forum/v1/app/follow/getUserFriend"));
        // Without a groupId the parameter is left out entirely rather than sent empty.
        if(!StringUtils.isEmpty(groupId)){
            req.addRequestParam("groupId",groupId);
        }
        postRequest(req, responseConvertBribery);
    }
    public static void queryFriends(String selectKey,XTBaseBribery responseConvertBribery){
        XTRequest req = new XTRequest(getForumUrl("/forum/v1/app/follow/queryFriend"));
        req.addRequestParam("selectKey",selectKey);
        postRequest(req, responseConvertBribery);
    }
    /**
     * These are boxed Integer constants, so compare them with equals: == on Integer compares
     * identity.
     */
    public static final Integer VALUE_ZERO = 0;
    public static final Integer VALUE_ONE = 1;
    public static final Integer VALUE_TWO = 2;
    public static final Integer VALUE_THREE = 3;
    public static final Integer VALUE_FOUR = 4;
    public static final Integer VALUE_FIVE = 5;
    public static final Integer VALUE_SIX = 6;
    public static final Integer VALUE_TEN = 10;
    public static final Integer VALUE_ELEVEN = 11;
    public static final Integer VALUE_HUNDRED = 100;

    public static void selectFollowByContacts(List<LocalContactBean> localContactList, XTBaseBribery baseCallback) {

        // A null or empty list sends nothing and calls baseCallback.onFailure(""), so baseCallback
        // must be non-null in that case.
        if (localContactList != null && localContactList.size() > 0) {
            XTRequest networkRequest = new XTRequest(getForumUrl("/forum/v1/app/follow/selectFollowRelationByMaillist"));
            JSONArray ja = new JSONArray();

            for (int i = 0; i < localContactList.size(); i++) {

                // Each contact becomes a {phone, mailName} object in one JSON array sent as
                // maillist. An entry whose put throws JSONException is left out, and the remaining
                // entries are still sent.
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("phone", localContactList.get(i).getPhone());
                    jo.put("mailName", localContactList.get(i).getMailName());
                    ja.put(jo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            networkRequest.addRequestParam("maillist", ja);
            postRequestWithLog(networkRequest, baseCallback);
        } else {
            baseCallback.onFailure("");
        }
    }
    public static void checkFacePassword(String pwd, XTBaseBribery responseConvertBribery)
    {
        XTRequest req = new XTRequest(getForumUrl("/forum/v1/app/face"));
        req.addRequestParam("facePassWord", pwd);
        postRequestWithLog(req, responseConvertBribery);
    }

    /**
     * 心愿单收藏
     */
    public static void addCarCollect(String goodsId,int collectType,String sessionId,long billId,XTBaseBribery responseConvertBribery){
        XTRequest util = new XTRequest(getCarUrl("/car/collect/add/v1"));
        // The collectType argument is not sent; the request always carries 4. billId is not sent
        // either.
        util.addRequestParam("collectType", 4);
        util.addRequestParam("sourceId", goodsId);
        util.addRequestParam("sessionId", sessionId);
        postRequestWithLog(util, responseConvertBribery);
    }

    public static void refreshToken(XTBaseBribery responseConvertBribery){
        XTRequest util = new XTRequest(getRalrenoUrl("/sitechid/v2/refreshtoken"));
        // Reads the refresh token from the stored user credential, so a logged-in user bean with a
        // credential must exist in UserManager. TokenRefreshManager calls this method and parses
        // the reply itself.
        util.addRequestParam("refreshToken",UserManager.getInstance().getUserBean().getCredential().getRefreshToken());
        postRequestWithLog(util, responseConvertBribery);
    }
    /**
     * 查询消息收藏列表
     */
    public static void queryMessageCollects(int pageNo,int pageSize,XTBaseBribery responseConvertBribery){
        XTRequest networkRequest = new XTRequest(getForumUrl("/forum/v1/app/messageCollect/query"));
        // Page number and page size are sent as strings.
        networkRequest.addRequestParam("pageNo", String.valueOf(pageNo));
        networkRequest.addRequestParam("pageSize", String.valueOf(pageSize));
        postRequest(networkRequest, responseConvertBribery);
    }

    /**
     * 取消消息收藏
     */
    public static void cancelMessageCollect(String belBillId,XTBaseBribery responseConvertBribery){
        XTRequest networkRequest = new XTRequest(getForumUrl("/forum/v1/app/messageCollect/cancel"));
        // The belBillId argument is sent under the name collectMsgId.
        networkRequest.addRequestParam("collectMsgId", belBillId);
        postRequestWithLog(networkRequest, responseConvertBribery);
    }
    
    public static void verifyFacePasswordGet(String pwd, XTBaseBribery responseConvertBribery)
    {
        XTRequest req = new XTRequest(getForumUrl("/forum/v1/app/face"));
        req.addRequestParam("facePassWord", pwd);
        postRequest(req, responseConvertBribery);
    }
    
    public static void requestCallCenter(XTBaseBribery responseConvertBribery)
    {
        XTRequest util = new XTRequest(getForumUrl("/forum/v1/app/callcenter"));
        postRequest(util, responseConvertBribery);
    }

    /**
     * 获取用户个人信息
     */
    public static void getPersonalInfo(String maillist, HttpCallback2<IMPersonalInfoBean> baseCallback) {
        XTRequest networkRequest = new XTRequest(getCarUrl("/car/mycenter/userInfo/v1"));
        // The maillist argument is sent as userId. sendObject parses the reply into
        // BaseHttpBean<IMPersonalInfoBean> before calling baseCallback.
        networkRequest.addRequestParam("userId", maillist);
        sendObject(networkRequest, IMPersonalInfoBean.class, baseCallback);
    }

}
