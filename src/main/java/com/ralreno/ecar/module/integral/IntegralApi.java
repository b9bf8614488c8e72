/*
 * Builds the requests for the points screen against the e-commerce base URL and hands them to
 * RequestHelper's senders. The list and total calls parse their responses into IntegralListBean
 * and AllIntegralBean for a typed callback. The sign-status and sign-in calls pass a raw bribery
 * handler instead, and signIn goes through the logged sender.
 */
package com.ralreno.ecar.module.integral;

import callback.HttpCallback2;

import cn.talririx.library.net.request.XTRequest;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.ralreno.ecar.net.RequestHelper;

public class IntegralApi extends RequestHelper {

    public static void getIntegralList(int pageIndex, HttpCallback2<IntegralListBean> callback) {
        XTRequest xtRequest = new XTRequest(buildEcommerceUrl("/user/integral/v2"));
        xtRequest.addRequestParam("page_index", pageIndex);
        // Page size is fixed at 10, so callers only choose page_index, which the activity starts
        // at 1.
        xtRequest.addRequestParam("page_size", 10);
        requestObject(xtRequest, IntegralListBean.class, callback);
    }

    public static void fetchTimestamp(XTBaseBribery bribery){
        XTRequest xtRequest = new XTRequest(buildEcommerceUrl("/user/signStatus/v1"));
        executeRequest(xtRequest,bribery);
    }

    public static void signIn(XTBaseBribery bribery) {
        XTRequest xtRequest = new XTRequest(buildEcommerceUrl("/user/sign/v1"));
        executeRequestLogged(xtRequest,bribery);
    }

    public static void getAllIntegral(HttpCallback2<AllIntegralBean> httpCallback2) {
        XTRequest request = new XTRequest(buildEcommerceUrl("/user/myIntegral/v1"));
        requestObject(request,AllIntegralBean.class,httpCallback2);
    }
}
