/*
 * Builds the bid requests for the user's own car bids: a paged list, delete by id and cancel by
 * id. Each method creates an XTRequest on a path under buildEcommerceUrl, adds its request
 * parameters and hands it to the inherited requestObject with the class the response data is
 * parsed into, so the caller's HttpCallback2 receives the result.
 */
package com.ralreno.ecar.module.mine.offerprice;

import callback.HttpCallback2;

import cn.talririx.library.net.request.XTRequest;

import com.ralreno.ecar.model.findcar.MyPriceofFindCarListBean;
import com.ralreno.ecar.net.RequestHelper;

class OfferPriceApi extends RequestHelper {

    /**
     * 获取报价列表
     */
    static void requestMyBidList(int pageNo, int pageSize, HttpCallback2<MyPriceofFindCarListBean> listener){
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/myBid/list/v1"));
        request.addRequestParam("pageNo",pageNo);
        request.addRequestParam("pageSize",pageSize);
        requestObject(request, MyPriceofFindCarListBean.class, listener);
    }

    /**
     * 删除报价
     */
    static void deleteBid(String id, HttpCallback2<String> listener){
        // The response is parsed as a String, but the presenter reads only the request code.
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/bid/delete/v1"));
        request.addRequestParam("id",id);
        requestObject(request, String.class, listener);
    }

    /**
     * 取消报价
     */
    static void cancelBid(String id, HttpCallback2<String> listener){
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/bid/cancel/v1"));
        request.addRequestParam("id",id);
        requestObject(request, String.class, listener);
    }
}
