/*
 * Sends the paged request for the buyer's own find-car list with pageNo and pageSize as
 * parameters, and lets the inherited requestObject parse the reply into FindCarListBean for the
 * callback.
 */
package com.ralreno.ecar.module.mine.find;

import callback.HttpCallback2;

import cn.talririx.library.net.request.XTRequest;

import com.ralreno.ecar.model.findcar.FindCarListBean;
import com.ralreno.ecar.net.RequestHelper;

class FindCarApi extends RequestHelper {

    static void requestList(int pageNo, int pageSize, HttpCallback2<FindCarListBean> callback) {
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/buyer/mylist/v1"));
        request.addRequestParam("pageNo", pageNo);
        request.addRequestParam("pageSize", pageSize);
        requestObject(request, FindCarListBean.class, callback);
    }

}
