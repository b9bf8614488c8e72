/*
 * Static wrappers for three certification endpoints built with buildEcommerceUrl. Each method
 * builds an XTRequest, adds query parameters or a JSON body, and passes it to a RequestHelper
 * method that parses the reply into an AuthInfo or a list of AuthedCompanyInfo and calls back.
 */
package com.ralreno.ecar.module.mine.auth;

import callback.HttpCallback2;

import cn.talririx.library.net.request.XTRequest;

import com.alibaba.fastjson.JSON;
import com.ralreno.ecar.model.auth.AuthDetail;
import com.ralreno.ecar.model.auth.AuthInfo;
import com.ralreno.ecar.model.auth.AuthedCompanyInfo;
import com.ralreno.ecar.net.RequestHelper;

import java.util.List;

public class AuthApi extends RequestHelper {
    public static void getCertifyInfo(HttpCallback2<AuthInfo> callback) {
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/certify/getCertifyInfo/v1"));
        // The type parameter is always sent as 1 here.
        request.addRequestParam("type", 1);
        requestObject(request, AuthInfo.class, callback);
    }

    public static void commitAuthInfo(AuthDetail authDetail, HttpCallback2<AuthInfo> callback) {
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/certify/commit/v1"));
        // The whole AuthDetail is sent as a fastjson JSON body, not as request parameters.
        request.addRequestBody(JSON.toJSONString(authDetail));
        requestObjectLogged(request, AuthInfo.class, callback);
    }

    public static void getCompanyByKeyword(String keyword, HttpCallback2<List<AuthedCompanyInfo>> callback) {
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/certify/getCompanyInfoByKeyword/v1"));
        // The keyword is passed on unchanged; null or empty values are not filtered here.
        request.addRequestParam("keyword", keyword);
        requestList(request, AuthedCompanyInfo.class, callback);
    }
}
