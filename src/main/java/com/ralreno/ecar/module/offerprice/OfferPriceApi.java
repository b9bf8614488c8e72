/*
 * Static request builders for listing endpoints. Each one builds an XTRequest from
 * buildEcommerceUrl and a path, adds its parameters, and hands it to an inherited request method
 * along with the expected result type and the caller's callback.
 */
package com.ralreno.ecar.module.offerprice;

import callback.HttpCallback2;

import cn.talririx.library.net.request.XTRequest;

import com.ralreno.ecar.model.offerprice.OfferPriceBean;
import com.ralreno.ecar.model.sellcar.CollectAddResult;
import com.ralreno.ecar.net.RequestHelper;

public class OfferPriceApi extends RequestHelper {


    public static void loadOfferDetail(final long id, HttpCallback2<OfferPriceBean> callback){
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/bid/detail/v1"));
        request.addRequestParam("id", id);
        // The response body is parsed as OfferPriceBean before it reaches the callback.
        requestObject(request, OfferPriceBean.class, callback);
    }

    public static void loadBidPhone(final long bidId, HttpCallback2<String> callback) {
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/bid/getPhone/v1"));
        request.addRequestParam("bidId", bidId);
        requestObject(request, String.class, callback);
    }

    public static void cancelCollect(final String id, HttpCallback2<Object> callback){
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/collect/cancel/v1"));
        request.addRequestParam("id", id);
        requestObjectLogged(request, Object.class, callback);
    }


    public static void addCollect(final String id, HttpCallback2<CollectAddResult> callback){
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/collect/add/v1"));
        // collectType is fixed at 3, and the id is sent as sourceId, whereas cancelCollect sends
        // it under the name id.
        request.addRequestParam("collectType", 3);
        request.addRequestParam("sourceId", id);
        requestObjectLogged(request, CollectAddResult.class, callback);
    }
}
