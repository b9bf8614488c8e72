/*
 * Builds a fans-list request for one user and page against the forum follow endpoint, with the
 * page size fixed at 100, and hands it to the inherited list helper, which parses each item as
 * IMUserBean for the callback.
 */
package com.ralreno.ecar.model.focus;

import callback.HttpCallback2;

import cn.talririx.library.net.request.XTRequest;

import com.ralreno.ecar.net.RequestHelper;
import com.ralreno.im.model.IMUserBean;

import java.util.List;

public class FansRequest extends RequestHelper {

    /**
     * 请求用户粉丝列表
     *
     * @param callback
     */
    public static void requestFans(String userId, int pageNo, HttpCallback2<List<IMUserBean>> callback) {
        XTRequest xtRequest = new XTRequest(buildAppUrl("/forum/v1/app/follow/getFans"));
        xtRequest.addRequestParam("userId", userId);
        xtRequest.addRequestParam("pageNo", String.valueOf(pageNo));
        xtRequest.addRequestParam("pageSize", "100");
        requestList(xtRequest, IMUserBean.class, callback);
    }
}
