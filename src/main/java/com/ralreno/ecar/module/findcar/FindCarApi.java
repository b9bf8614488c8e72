/*
 * Static wrappers for the find-car, bid, collect and brand/area lookup endpoints. Each method
 * builds a fresh XTRequest on a URL from buildEcommerceUrl, adds its parameters, and passes it to
 * an inherited requestObject, requestList, requestMap or requestObjectLogged call with the class
 * the response is parsed into. The parsed result goes to the given HttpCallback2. No state is kept
 * between calls, so the methods can be called in any order. Most methods send form parameters;
 * submitFindCar instead sends a JSON body built with fastjson.
 */
package com.ralreno.ecar.module.findcar;

import cn.talririx.library.net.request.XTRequest;

import com.alibaba.fastjson.JSON;
import com.ralreno.ecar.model.findcar.FindCarListBean;
import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.model.offerprice.CommitPriceBean;
import com.ralreno.ecar.model.offerprice.OfferPriceListBean;
import com.ralreno.ecar.model.select.AreaInfo;
import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.ecar.model.sellcar.CollectAddResult;
import com.ralreno.ecar.model.sellcar.RefreshCount;
import com.ralreno.ecar.model.sellcar.RegionBean;
import com.ralreno.ecar.net.RequestHelper;

import callback.HttpCallback2;

import app.account.UserFormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindCarApi extends RequestHelper {

  /**
   * Only pageNo and pageSize are always sent; each filter is added only when it holds a usable
   * value, so callers pass sentinels to leave a filter out.
   */
  public static void queryFindCarList(int pageNo, int pageSize, int brand, String cityId, int sort,
      List<String> orders, String buyerId, HttpCallback2<FindCarListBean> callback) {
    XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/buyer/list/v1"));
    request.addRequestParam("pageNo", pageNo);
    request.addRequestParam("pageSize", pageSize);
    // Any of the three values -10000, -1 and -100 leaves brandId off the request; for example
    // brand = 5 sends brandId=5, while brand = -1 sends no brandId.
    if (brand != -10000 && brand != -1 && brand != -100) {
      request.addRequestParam("brandId", brand);
    }

    // The city argument goes out under the key provinceId, and a null or blank value adds nothing.
    if (cityId != null && UserFormatUtils.isNotBlank(cityId)) {
      request.addRequestParam("provinceId", cityId);
    }

    // The sort argument goes out as companyType, and -1 means the parameter is left out.
    if (sort != -1) {
      request.addRequestParam("companyType", sort);
    }

    // Only the first element of orders is sent, wrapped in square brackets, so ["price"] becomes
    // sorts=[price] and any later entries are dropped; a null or empty list sends no sorts.
    if (orders != null && orders.size() > 0) {
      request.addRequestParam("sorts", "[" + orders.get(0) + "]");
    }

    // Sends userId only when buyerId is not blank.
    if (!UserFormatUtils.isBlank(buyerId)) {
      request.addRequestParam("userId", buyerId);
    }

    requestObject(request, FindCarListBean.class, callback);
  }

  /**
   * Uses the same refresh endpoint as refreshFindCars but sends one id, turned into a string
   * inside a one-element list, so carId 42 becomes ids = ["42"]. The response is parsed as a list
   * of RefreshCount.
   */
  public static void refreshCarSourceCounts(int carId, HttpCallback2<List<RefreshCount>> callback) {
    XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/buyer/refresh/v1"));
    List<String> ids = new ArrayList<>();
    ids.add(carId +"");
    request.addRequestParam("ids", ids);
    requestList(request, RefreshCount.class, callback);
  }

  public static void deleteFindCar(int id, HttpCallback2<Object> callback) {
    XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/buyer/delete/v1"));
    request.addRequestParam("id", id);
    requestObject(request, Object.class, callback);
  }

  public static void getFindCarDetail(String findId, HttpCallback2<FindInfoBean> callback) {
    XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/buyer/detail/v1"));
    request.addRequestParam("id", findId);
    requestObject(request, FindInfoBean.class, callback);
  }

  /**
   * The id is sent under the key carSourceId, and the response is read as a plain String.
   */
  public static void getBuyerPhone(String buyerId, HttpCallback2<String> callback) {
    XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/getBuyerPhone/v1"));
    request.addRequestParam("carSourceId", buyerId);
    requestObject(request, String.class, callback);
  }

  public static void cancelBid(String id, HttpCallback2<String> callback) {
    XTRequest request = new XTRequest(buildEcommerceUrl("/car/bid/cancel/v1"));
    request.addRequestParam("id", id);
    requestObject(request, String.class, callback);
  }

  /**
   * collectType is always 2 for collects made here, and the call goes through the logged request
   * variant.
   */
  public static void addCollect(String findId, HttpCallback2<CollectAddResult> callback) {
    XTRequest request = new XTRequest(buildEcommerceUrl("/car/collect/add/v1"));
    request.addRequestParam("collectType", 2);
    request.addRequestParam("sourceId", findId);
    requestObjectLogged(request, CollectAddResult.class, callback);
  }

  /**
   * Hits the buyer refresh endpoint with no parameters, unlike refreshCarSourceCounts, which sends
   * an ids list.
   */
  public static void refreshFindCars(HttpCallback2<Object> callback) {
    XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/buyer/refresh/v1"));
    requestObject(request, Object.class, callback);
  }

  /**
   * Uses the buyer bid-list endpoint and sends its first argument as carSourceId, together with
   * the paging values.
   */
  public static void getBidList(long buyerId, int pageNo, int pageSize,
      HttpCallback2<OfferPriceListBean> callback) {
    XTRequest request = new XTRequest(buildEcommerceUrl("/car/bid/buyer/list/v1"));
    request.addRequestParam("carSourceId", buyerId);
    request.addRequestParam("pageNo", pageNo);
    request.addRequestParam("pageSize", pageSize);
    requestObject(request, OfferPriceListBean.class, callback);
  }

  /**
   * Same endpoint as queryFindCarList, with only the paging values and none of its filters.
   */
  public static void listFindCars(int pageNo, int pageSize,
      HttpCallback2<FindCarListBean> callback) {
    XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/buyer/list/v1"));
    request.addRequestParam("pageNo", pageNo);
    request.addRequestParam("pageSize", pageSize);
    requestObject(request, FindCarListBean.class, callback);
  }

  public static void cancelCollect(String id, HttpCallback2<Object> callback) {
    XTRequest request = new XTRequest(buildEcommerceUrl("/car/collect/cancel/v1"));
    request.addRequestParam("id", id);
    requestObjectLogged(request, Object.class, callback);
  }

  /**
   * Unlike the other list queries, status is always sent, with no sentinel that leaves it out.
   */
  public static void queryMyFindCars(int pageNo, int pageSize, int status,
      HttpCallback2<FindCarListBean> callback) {
    XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/buyer/mylist/v1"));
    request.addRequestParam("pageNo", pageNo);
    request.addRequestParam("pageSize", pageSize);
    request.addRequestParam("status", status);
    requestObject(request, FindCarListBean.class, callback);
  }

  /**
   * Takes a numeric id, while cancelBid takes a String one; both send it under the key id.
   */
  public static void deleteBid(long id, HttpCallback2<String> callback) {
    XTRequest request = new XTRequest(buildEcommerceUrl("/car/bid/delete/v1"));
    request.addRequestParam("id", id);
    requestObject(request, String.class, callback);
  }

  public static void cancelFindCar(String id, HttpCallback2<Object> callback) {
    XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/buyer/cancel/v1"));
    request.addRequestParam("id", id);
    requestObjectLogged(request, Object.class, callback);
  }

  /**
   * Same parameters as getBidList but on the general bid-list endpoint instead of the buyer one.
   */
  public static void queryBidList(long id, int pageNo, int pageSize,
      HttpCallback2<OfferPriceListBean> callback) {
    XTRequest request = new XTRequest(buildEcommerceUrl("/car/bid/list/v1"));
    request.addRequestParam("carSourceId", id);
    request.addRequestParam("pageNo", pageNo);
    request.addRequestParam("pageSize", pageSize);
    requestObject(request, OfferPriceListBean.class, callback);
  }

  /**
   * Every argument is always sent, several under server keys that differ from the argument name:
   * contact as directPrice, warranty as shouxu, valid as expireTime, invoice as invoices, newCar
   * as dianBao, trans as tiCheValid and remark as bak.
   */
  public static void addBid(long carSourceId, int priceType, double price, String contact,
      int warranty, int valid, int provId, int cityId, int invoice, int newCar, int trans, String remark,
      HttpCallback2<CommitPriceBean> callback) {
    XTRequest request = new XTRequest(buildEcommerceUrl("/car/bid/add/v1"));
    request.addRequestParam("carSourceId", carSourceId);
    request.addRequestParam("priceType", priceType);
    request.addRequestParam("priceValue", price);
    request.addRequestParam("directPrice", contact);
    request.addRequestParam("shouxu", warranty);
    request.addRequestParam("expireTime", valid);
    request.addRequestParam("provinceId", provId);
    request.addRequestParam("cityId", cityId);
    request.addRequestParam("invoices", invoice);
    request.addRequestParam("dianBao", newCar);
    request.addRequestParam("tiCheValid", trans);
    request.addRequestParam("bak", remark);
    requestObjectLogged(request, CommitPriceBean.class, callback);
  }

  /**
   * Puts all fields into a map and sends it as a JSON body, so regionList goes out as a nested
   * JSON array of RegionBean objects rather than as a form value. callId is sent as oldBuyerId.
   */
  public static void submitFindCar(String userId, String brandId, String seriesId, String specsId,
      int valid, String outColor, String inColor, List<RegionBean> regionList, int count,
      String buyerReq, String remark, int callId, HttpCallback2<String> callback) {
    XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/buyer/submit/v1"));
    Map<String, Object> params = new HashMap<>();
    params.put("userId", userId);
    params.put("brandId", brandId);
    params.put("outColor", outColor);
    params.put("inColor", inColor);
    params.put("regionList", regionList);
    params.put("seriesId", seriesId);
    params.put("specsId", specsId);
    params.put("expireTime", valid);
    params.put("detailTag", buyerReq);
    params.put("bak", remark);
    params.put("oldBuyerId", callId);
    // A count of 0 or less leaves buyNum out of the body, while 3 sends buyNum: 3.
    if (count > 0) {
      params.put("buyNum", count);
    }
    // The body must be serialized after every put, because later changes to the map would not
    // reach the request.
    request.addRequestBody(JSON.toJSONString(params));
    requestObjectLogged(request, String.class, callback);
  }

  /**
   * type is always 2, and the response is parsed as a map from String keys to lists of BrandModel.
   */
  public static void queryBrandGroups(HttpCallback2<Map<String, List<BrandModel>>> callback) {
    XTRequest request = new XTRequest(buildEcommerceUrl("/car/brand/group/list/v1"));
    request.addRequestParam("type", 2);
    requestMap(request, String.class, BrandModel.class, callback);
  }

  /**
   * addType is always 2, and the response is parsed as a list of AreaInfo.
   */
  public static void queryAreaGroups(int areaId, HttpCallback2<List<AreaInfo>> callback) {
    XTRequest request = new XTRequest(buildEcommerceUrl("/car/specs/groupBy/address/v1"));
    request.addRequestParam("addType", 2);
    requestList(request, AreaInfo.class, callback);
  }
}
