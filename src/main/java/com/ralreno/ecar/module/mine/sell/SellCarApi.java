/*
 * Builds the request for one page of the user's own listed cars. It passes pageNo and pageSize
 * through unchanged and has the data parsed into SellCarListBean for the callback.
 */
package com.ralreno.ecar.module.mine.sell;

import callback.HttpCallback2;

import cn.talririx.library.net.request.XTRequest;

import com.ralreno.ecar.model.sellcar.SellCarListBean;
import com.ralreno.ecar.net.RequestHelper;

class SellCarApi extends RequestHelper {

    static void requestSellCarList(int pageNo, int pageSize, HttpCallback2<SellCarListBean> listener){
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/seller/myList/v1"));
        request.addRequestParam("pageNo",pageNo);
        request.addRequestParam("pageSize",pageSize);
        requestObject(request, SellCarListBean.class, listener);
    }
}
