/*
 * Fetches the brand list from the e-commerce endpoint and parses the reply as a map from String
 * keys to lists of BrandModel, which it hands to the callback.
 */
package com.ralreno.ecar.module.select.brand;

import callback.HttpCallback2;

import cn.talririx.library.net.request.XTRequest;

import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.ecar.net.RequestHelper;

import java.util.List;
import java.util.Map;

class BrandApi extends RequestHelper {//字母string，实体class

    static void requestBrands(HttpCallback2<Map<String, List<BrandModel>>> callback) {
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/brand/list/v1"));
        requestMap(request, String.class, BrandModel.class, callback);
    }
}
