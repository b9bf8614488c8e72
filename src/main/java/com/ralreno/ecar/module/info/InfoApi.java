/*
 * Builds the personal-center requests: each static method creates an XTRequest for one endpoint
 * path, attaches a file or a followUid parameter where needed, and passes it with the expected
 * result class and the caller's HttpCallback2 to an inherited request helper. The center load goes
 * through requestObject, and the avatar upload and follow calls go through requestObjectLogged.
 * The two center calls use buildEcommerceUrl and the follow calls use buildAppUrl; results reach
 * the caller only through its callback.
 */
package com.ralreno.ecar.module.info;

import callback.HttpCallback2;

import cn.talririx.library.net.request.XTRequest;

import com.ralreno.ecar.model.info.InfoBean;
import com.ralreno.ecar.model.user.UploadHeadResult;
import com.ralreno.ecar.net.RequestHelper;

import java.util.Arrays;

public class InfoApi extends RequestHelper {


    public static void loadMyCenter(HttpCallback2<InfoBean> httpCallback2) {
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/mycenter/init/v1"));
        requestObject(request, InfoBean.class, httpCallback2);
    }

    public static void uploadHeadImg(String picPath, HttpCallback2<UploadHeadResult> httpCallback2) {
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/mycenter/upload/headImg/v1"));
        request.setFilePathList(
                Arrays.asList(picPath));
        request.setHttpFormEnable(true);
        requestObjectLogged(request, UploadHeadResult.class, httpCallback2);
    }

    public static void followUser(String uid, HttpCallback2<String> httpCallback2) {
        XTRequest request = new XTRequest(buildAppUrl("/forum/v1/app/follow/add"));
        request.addRequestParam("followUid", uid);
        requestObjectLogged(request, String.class, httpCallback2);
    }

    public static void unfollowUser(String uid, HttpCallback2<String> httpCallback2) {
        XTRequest request = new XTRequest(buildAppUrl("/forum/v1/app/follow/cancel"));
        request.addRequestParam("followUid", uid);
        requestObjectLogged(request, String.class, httpCallback2);
    }
}
