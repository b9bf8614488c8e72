/*
 * Builds the two area-list requests and passes them to RequestHelper.requestList, which returns a
 * parsed list of AreaInfo to the callback.
 */
package com.ralreno.ecar.module.select.area.bycity;

import callback.HttpCallback2;

import cn.talririx.library.net.request.XTRequest;

import com.ralreno.ecar.model.select.AreaInfo;
import com.ralreno.ecar.net.RequestHelper;

import java.util.List;

import app.account.UserFormatUtils;

class AreaApi extends RequestHelper {

    /**
     * pid and type are sent together only when pid is non-blank. An empty pid, as the province
     * launchers pass, sends neither parameter.
     */
    static void fetchProvinceAreas(String pid, HttpCallback2<List<AreaInfo>> callback) {
        XTRequest request = new XTRequest(buildEcommerceUrl("/user/v2/app/getAreaInfo"));
        if (pid != null && UserFormatUtils.isNotBlank(pid)) {
            request.addRequestParam("pid", pid);
            request.addRequestParam("type", 1);
        }
        RequestHelper.requestList(request, AreaInfo.class, callback);
    }

    /**
     * A value of -1 marks a missing series or specs id, and that parameter is left out. A null or
     * blank provinceId is omitted in the same way.
     */
    static void fetchCityAreas(int seriesId,int specsId,String provinceId,HttpCallback2<List<AreaInfo>> callback) {
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/specs/groupBy/address/v1"));
        if (seriesId!=-1) {
            request.addRequestParam("seriesId", seriesId);
        }
        if (specsId!= -1) {
            request.addRequestParam("specsId", specsId);
        }

        if (provinceId!= null && UserFormatUtils.isNotBlank(provinceId)) {
            request.addRequestParam("provinceId", provinceId);

        }

        RequestHelper.requestList(request, AreaInfo.class, callback);
    }
}
