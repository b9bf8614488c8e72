/*
 * Builds the two dealer home page requests and sends each through RequestHelper's requestObject
 * with the type expected in the response.
 */
package com.ralreno.ecar.module.companyhome;

import callback.HttpCallback2;

import cn.talririx.library.net.request.XTRequest;

import com.ralreno.ecar.model.companyhome.CompanyInfoBean;
import com.ralreno.ecar.net.RequestHelper;

public class CompanyHomeRequest extends RequestHelper {

    public static void fetchCompanyInfo(String userId, String companyId, boolean isNeedStaff, HttpCallback2<CompanyInfoBean> callback) {
        final XTRequest request = new XTRequest(buildEcommerceUrl("/car/certify/getCompanyInfo/v1"));
        // The company is looked up by both userId and companyId, and the staff flag goes out as 1
        // on every call.
        request.addRequestParam("userId", userId);
        request.addRequestParam("companyId", companyId);
        request.addRequestParam("isNeedStaff", 1);
        requestObject(request, CompanyInfoBean.class, callback);
    }

    public static void fetchSellerPhone(String userId,  HttpCallback2<String> callback) {
        final XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/getSellerPhone/v1"));
        // The seller's user id is sent as sellerUserId. The body is parsed as a plain String,
        // which the presenter hands to showSellerPhone.
        request.addRequestParam("sellerUserId", userId);
        requestObject(request, String.class, callback);
    }
}
