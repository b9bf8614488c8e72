/*
 * Builds and sends the request for one page of the user's collection list and hands the parsed
 * MyCollectionBean to the caller's callback.
 */
package com.ralreno.ecar.module.collection;

import callback.HttpCallback2;

import cn.talririx.library.net.request.XTRequest;

import com.ralreno.ecar.net.RequestHelper;

/**
 * 描述:收藏列表
 */
public class CollectListRequest extends RequestHelper {

    /**
     * A collectType of 0 leaves the type out, and the page size is fixed at 10. For example,
     * collectType 0 and page 2 send only pageNo=2 and pageSize=10.
     */
    public static void fetchCollectList(int collectType, int page, HttpCallback2<MyCollectionBean> callback) {
        final XTRequest request = new XTRequest(buildEcommerceUrl("/car/collect/getCollectList/v1"));
        if (collectType != 0) {
            request.addRequestParam("collectType", collectType);
        }
        request.addRequestParam("pageNo", page);
        request.addRequestParam("pageSize", 10);
        requestObject(request, MyCollectionBean.class, callback);
    }
}
