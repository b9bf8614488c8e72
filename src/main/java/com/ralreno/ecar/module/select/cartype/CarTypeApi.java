/*
 * Requests the car types of one series from the e-commerce endpoint, sending seriesId as a request
 * parameter and parsing the reply into a single CarTypeData object.
 */
package com.ralreno.ecar.module.select.cartype;

import callback.HttpCallback2;

import cn.talririx.library.net.request.XTRequest;

import com.ralreno.ecar.model.select.CarTypeData;
import com.ralreno.ecar.net.RequestHelper;

class CarTypeApi extends RequestHelper {

    static void requestCarTypes(int seriesId, HttpCallback2<CarTypeData> callback) {
        final XTRequest request = new XTRequest(buildEcommerceUrl("/car/specs/list/v1"));
        request.addRequestParam("seriesId", seriesId);
        requestObject(request, CarTypeData.class, callback);
    }
}
