/*
 * Pairs an XTRequest with an XTBaseBribery and sends the request through HttpHelper. The helper
 * method used depends on the request's method name.
 */
package com.ralreno.im.model;

import cn.talririx.library.net.request.XTRequest;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.ralreno.im.http.HttpHelper;

import java.io.Serializable;

public class RefreshTokenRequestModel implements Serializable {
    XTRequest request;

    public XTBaseBribery getBaseBribery() {
        return baseBribery;
    }

    public void setBaseBribery(XTBaseBribery baseBribery) {
        this.baseBribery = baseBribery;
    }

    public XTRequest getRequest() {
        return request;
    }

    public void setRequest(XTRequest request) {
        this.request = request;
    }

    XTBaseBribery baseBribery;

    /**
     * request must be set first, and a null request or a null method name throws
     * NullPointerException. The match is exact and case-sensitive. Any method other than "GET",
     * "POST" or "DELETE", such as "PUT" or "get", sends nothing.
     */
    public void excute(){
        switch (request.getRequestMethod()){
            case "GET":
                HttpHelper.sendRequest(request, baseBribery);
                break;
            case "POST":
                HttpHelper.sendRequestLogged(request, baseBribery);
                break;
            case "DELETE":
                HttpHelper.sendRequestSimple(request, baseBribery);
                break;
        }
    }
}
