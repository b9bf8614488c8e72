/*
 * Sends requests to the e-commerce endpoints and hands the parsed result to the caller's callback;
 * the inherited requestMap and requestList helpers do the parsing and dispatch. getCarParas and
 * getCustomServiceContacts call the same dictionary path with the same type parameter. They differ
 * only in the class that the response map's list elements are parsed into.
 */
package com.ralreno.ecar.module.select.color;

import callback.HttpCallback2;

import cn.talririx.library.net.request.XTRequest;

import com.ralreno.ecar.model.info.CustomServiceContactBean;
import com.ralreno.ecar.model.select.CarParaModel;
import com.ralreno.ecar.model.select.OutColorBean;
import com.ralreno.ecar.net.RequestHelper;

import java.util.List;
import java.util.Map;

public class CarParaApi extends RequestHelper {

    /**
     * CarParaDialog treats this select type differently: it fills the list from fixed local
     * entries and does not call getCarParas.
     */
    public static final int LOCAL_TYPE = 13;

    /**
     * The response is a map keyed by string. Callers in this package read the entry whose key is
     * the decimal form of the requested type; for example, type 2 is read under "2".
     */
    public static void getCarParas(int carParaType, HttpCallback2<Map<String, List<CarParaModel>>> httpCallback2){
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/dict/list/v1"));
        request.addRequestParam("type", carParaType);
        requestMap(request, String.class, CarParaModel.class, httpCallback2);
    }
    public static void getCustomServiceContacts(int carParaType, HttpCallback2<Map<String, List<CustomServiceContactBean>>> httpCallback2){
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/dict/list/v1"));
        request.addRequestParam("type", carParaType);
        requestMap(request, String.class, CustomServiceContactBean.class, httpCallback2);
    }

    public static void getOutColors(HttpCallback2<List<OutColorBean>> httpCallback){
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/specs/groupBy/color/v1"));
        requestList(request, OutColorBean.class, httpCallback);
    }


}
