/*
 * Builds the car-marketplace HTTP requests as XTRequest objects and hands each one to a dispatcher
 * inherited from RequestHelper. Each method sets query parameters or a JSON body on a URL from
 * buildEcommerceUrl or buildAppUrl. It then picks requestObject, requestList, requestMap,
 * requestNestedList or requestObjectLogged to match the shape of the reply, which reaches the
 * typed HttpCallback2. Every method is static and keeps no state between calls. The two advert
 * loaders share buildAdvRequest and differ only in page code and result type.
 */
package com.ralreno.ecar.module.sellcar;

import android.content.Context;

import cn.talririx.library.net.request.XTRequest;
import cn.talririx.library.tool.tool.StringUtils;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralreno.ecar.model.home.AdvFloor;
import com.ralreno.ecar.model.home.AdvFloorV2;
import com.ralreno.ecar.model.home.AdvFloorV2Sell;
import com.ralreno.ecar.model.home.HomeSellcarsBean;
import com.ralreno.ecar.model.personalhome.PersonalInfoBean;
import com.ralreno.ecar.model.select.AreaInfo;
import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.ecar.model.sellcar.CollectAddResult;
import com.ralreno.ecar.model.sellcar.RefreshCount;
import com.ralreno.ecar.model.sellcar.RegionBean;
import com.ralreno.ecar.model.sellcar.SellCarListBean;
import com.ralreno.ecar.model.sellcar.SellInfoBean;
import com.ralreno.ecar.net.RequestHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import callback.HttpCallback2;
import app.account.UserFormatUtils;

public class SellCarApi extends RequestHelper {

    /**
     * Always sends paging and isImportBrand (as 1 or 0); each optional filter is added only when
     * it carries a real value, so the server applies no filter for an omitted key.
     */
    public static void fetchSellerList(
            final int pageNo,
            final int pageSize,
            final boolean isImportBrand,
            final int brandId,
            final String sellProvinceId,
            final double minPrice,
            final double maxPrice,
            final String outColor,
            final String userId,
            final HttpCallback2<SellCarListBean> callback) {
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/seller/list/v1"));
        request.addRequestParam("pageNo", pageNo);
        request.addRequestParam("pageSize", pageSize);
        request.addRequestParam("isImportBrand", isImportBrand ? 1 : 0);
        // Brand ids -10000, -1 and -100 all mean no brand filter; for example, brandId 35 is sent
        // while -1 is dropped.
        if (brandId != -10000 && brandId != -1 && brandId != -100) {
            request.addRequestParam("brandId", brandId);
        }
        // The explicit null check runs before the blank check, so a null province id is skipped.
        if (sellProvinceId != null && UserFormatUtils.isNotBlank(sellProvinceId)) {
            request.addRequestParam("sellProvinceId", sellProvinceId);
        }
        // Zero or negative bounds mean unbounded; for example, minPrice 0 with maxPrice 15.5 sends
        // only maxPrice=15.5.
        if (minPrice > 0) {
            request.addRequestParam("minPrice", minPrice);
        }
        if (maxPrice > 0) {
            request.addRequestParam("maxPrice", maxPrice);
        }
        if (!UserFormatUtils.isBlank(outColor)) {
            request.addRequestParam("outColor", outColor);
        }
        if (!UserFormatUtils.isBlank(userId)) {
            request.addRequestParam("userId", userId);
        }
        requestObject(request, SellCarListBean.class, callback);
    }

    /**
     * Wraps the single id as a one-element string list, so id 42 goes out as ids ["42"]; the reply
     * is parsed as a list of RefreshCount.
     */
    public static void refreshSellCarCount(final int id, final HttpCallback2<List<RefreshCount>> callback) {
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/seller/refresh/v1"));
        String sid = id + "";
        List<String> ids = new ArrayList<>();
        ids.add(sid);
        request.addRequestParam("ids", ids);
        requestList(request, RefreshCount.class, callback);
    }


    /**
     * Takes an int id; deleteSellCarForUser calls the same endpoint with a string id plus a
     * userId.
     */
    public static void deleteSellCar(final int id, final HttpCallback2<Object> callback) {
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/seller/delete/v1"));
        request.addRequestParam("id", id);
        requestObject(request, Object.class, callback);
    }

    /**
     * 获取车源详情
     */
    public static void getSellCarDetail(final int id, final HttpCallback2<SellInfoBean> callback) {
        // The reply is parsed into one SellInfoBean for the given source id.
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/seller/detail/v1"));
        request.addRequestParam("id", id);
        requestObject(request, SellInfoBean.class, callback);
    }


    /**
     * Calls the same refresh endpoint as refreshSellCarCount but sends no ids, and the reply is
     * parsed only as a plain Object.
     */
    public static void refreshSellCars(final HttpCallback2<Object> callback) {
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/seller/refresh/v1"));
        requestObject(request, Object.class, callback);
    }


    //取消
    public static void cancelSellCar(final String id, final HttpCallback2<String> callback) {
        // Goes through requestObjectLogged, the same dispatcher used by submitSellCar, addCollect
        // and cancelCollect, instead of plain requestObject.
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/seller/cancel/v1"));
        request.addRequestParam("id", id);
        requestObjectLogged(request, String.class, callback);
    }

    public static void getUserInfo(final String id, final HttpCallback2<PersonalInfoBean> callback) {
        // The caller's id is sent under the key userId; the reply is parsed as PersonalInfoBean.
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/mycenter/userInfo/v1"));
        request.addRequestParam("userId", id);
        requestObject(request, PersonalInfoBean.class, callback);
    }


    @Deprecated
    private static void getHomeAdvFloor(final String pageCode, final HttpCallback2<AdvFloor> callback) {
        // Only getXuncheBanner and getHomeBanner call this; each passes its own pageCode, while
        // appId is fixed.
        XTRequest request = new XTRequest(buildEcommerceUrl("/cart/adv/home/v1"));
        request.addRequestParam("appId", "150933");
        request.addRequestParam("pageCode", pageCode);
        requestObject(request, AdvFloor.class, callback);
    }


    public static void getSellerPhoneByCarSource(final String carSourceId, final HttpCallback2<String> callback){
        // Both seller-phone lookups use this endpoint and differ only in the key sent: carSourceId
        // here, sellerUserId in getSellerPhoneBySellerId.
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/getSellerPhone/v1"));
        request.addRequestParam("carSourceId", carSourceId);
        requestObject(request, String.class, callback);
    }

    public static void getSellerPhoneBySellerId(final String sellerId, final HttpCallback2<String> callback){
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/getSellerPhone/v1"));
        request.addRequestParam("sellerUserId", sellerId);
        requestObject(request, String.class, callback);
    }





    private static XTRequest buildAdvRequest(final String pageCode) {
        // Shared by loadHomeAdvV2 and loadXuncheAdvV2: platform, version and client parameters are
        // fixed, and only pageCode varies between callers.
        XTRequest request = new XTRequest(buildEcommerceUrl("/common/advs/query/advs/list"));
        request.addRequestParam("platformCode", "150933");
        request.addRequestParam("version", "v.1.0.0");
        request.addRequestParam("clientId", "2");
        request.addRequestParam("pageCode", pageCode);
        return request;
    }

    //获取寻车活动
    @Deprecated
    public static void getXuncheBanner(final HttpCallback2<AdvFloor> callback) {
        // Passes the xunche page code to the old advert endpoint and returns an AdvFloor.
        getHomeAdvFloor("vehicle_xunche_lunbo", callback);
    }

    //获取首页轮播图
    @Deprecated
    public static void getHomeBanner(final HttpCallback2<AdvFloor> callback) {
        // Same old advert path as getXuncheBanner, but with the home page code.
        getHomeAdvFloor("vehicle_home_lunbo", callback);
    }

    /**
     * 电商首页（请求车源列表）
     */
    public static void getHomeSellCars(final HttpCallback2<HomeSellcarsBean> callback) {
        // Sends no parameters; the grouped home listing is parsed as one HomeSellcarsBean.
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/seller/group/v1"));
        requestObject(request, HomeSellcarsBean.class, callback);
    }


    public static void getHomeAdvV2(Context context, final HttpCallback2<AdvFloorV2Sell> callback) {
        // Supplies the fixed home-page code; the shared advert request is parsed as
        // AdvFloorV2Sell.
        loadHomeAdvV2(context, "150933_ANDROID_home_page", callback);
    }

    private static void loadHomeAdvV2(Context context, String pageCode, final HttpCallback2<AdvFloorV2Sell> callback) {
        XTRequest request = buildAdvRequest(pageCode);
        requestObject(request, AdvFloorV2Sell.class, callback);
    }

    /**
     * 添加收藏
     */
    public static void addCollect(final String sourceId, final HttpCallback2<CollectAddResult> callback) {
        // collectType is always 1, so this method collects only by sourceId under that one type.
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/collect/add/v1"));
        request.addRequestParam("collectType", 1);
        request.addRequestParam("sourceId", sourceId);
        requestObjectLogged(request, CollectAddResult.class, callback);
    }


    /**
     * 获取我的车源列表
     */
    public static void fetchMySellCarList(final int pageNo,
                                          final int pageSize,
                                          final int status,
                                          final HttpCallback2<SellCarListBean> callback) {
        // status is passed through unchanged, so the caller picks which subset of the user's own
        // sources comes back.
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/seller/myList/v1"));
        request.addRequestParam("pageNo", pageNo);
        request.addRequestParam("pageSize", pageSize);
        request.addRequestParam("status", status);
        requestObject(request, SellCarListBean.class, callback);
    }

    /**
     * 发布车源
     */
    public static void submitSellCar(final int brandId,
                                     final int seriesId,
                                     final int specsId,
                                     final int age, String outColor, final String inColor,
                                     final int expireTime,
                                     final int priceType, final double priceValue, String priceRemark, final double directPrice,
                                     final String shouxu,
                                     final List<String> imgs,
                                     final String provinceId,
                                     final String cityId,
                                     final List<RegionBean> regionList,
                                     final String inventory,
                                     final int oldSellerId,
                                     final HttpCallback2<String> callback) {

        // Unlike the other calls, the fields go into a map serialized as a JSON request body, not
        // into query parameters.
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/seller/submit/v1"));
        Map<String, Object> map = new HashMap<>();
        map.put("brandId", brandId);
        map.put("seriesId", seriesId);
        map.put("specsId", specsId);
        map.put("outColor", outColor);
        map.put("inColor", inColor);
        map.put("priceType", priceType);
        map.put("priceValue", priceValue);
        map.put("directPrice", directPrice);
        map.put("expireTime", expireTime);
        // sellType is sent only when age is 0 or more; for example, age -1 leaves sellType out and
        // age 2 sends sellType=2.
        if (age > -1) map.put("sellType", age);
        // shouxu is sent only when non-blank, and imgs only when the list is non-null; the
        // remaining fields are put into the map unconditionally.
        if (UserFormatUtils.isNotBlank(shouxu)) {
            map.put("shouxu", shouxu);
        }
        map.put("provinceId", provinceId);
        map.put("cityId", cityId);
        map.put("bak", priceRemark);
        if (imgs != null) {
            map.put("imgs", imgs);
        }
        map.put("inventory", inventory);
        map.put("regionList", regionList);
        // oldSellerId is always put, so the caller must supply some value even when it is
        // publishing a new source.
        map.put("oldSellerId", oldSellerId);

        request.addRequestBody(JSON.toJSONString(map));
        // The reply is parsed as a String through the Logged dispatcher.
        requestObjectLogged(request, String.class, callback);
    }



    /**
     * 上传图片或视频
     */
    public static void uploadSellImages(final List<LocalMedia> selectList, final HttpCallback2<List<String>> callback) {
        // selectList must be non-null; each entry adds one file path, and entries that are neither
        // image nor video are skipped.
        XTRequest request = new XTRequest(buildAppUrl("/forum/v1/uploads"));
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < selectList.size(); i++) {
            if (selectList.get(i).getMimeType() == PictureMimeType.ofImage()) {
                // Uses getCompressPath() when it is non-empty, otherwise falls back to getPath().
                if (StringUtils.isNotEmpty(selectList.get(i).getCompressPath())) {
                    urls.add(selectList.get(i).getCompressPath());
                } else {
                    urls.add(selectList.get(i).getPath());
                }
            } else if (selectList.get(i).getMimeType() == PictureMimeType.ofVideo()) {
                // A single video switches the form media type for the whole request, including any
                // image paths already collected.
                request.setFormMediaType(XTRequest.FORM_VIDEO_MEDIA_TYPE);
                urls.add(selectList.get(i).getPath());
            }
        }

        // The gathered paths are attached as form files; the reply is parsed by requestNestedList
        // into a list of strings.
        request.setFilePathList(urls);
        request.setHttpFormEnable(true);
        requestNestedList(request, String.class, callback);
    }


    public static void deleteSellCarForUser(final String sourceId, String user, final HttpCallback2<String> callback) {
        // Sends the id as a string along with the owning userId, on the same delete endpoint as
        // deleteSellCar.
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/source/seller/delete/v1"));
        request.addRequestParam("id", sourceId);
        request.addRequestParam("userId", user);
        requestObject(request, String.class, callback);
    }



    //品牌分组列表
    public static void fetchBrandGroups(HttpCallback2<Map<String, List<BrandModel>>> callback) {
        // type is fixed at 1; the reply is parsed as a map from group key to the list of
        // BrandModel in that group.
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/brand/group/list/v1"));
        request.addRequestParam("type", 1);
        requestMap(request, String.class, BrandModel.class, callback);
    }

    //地区
    public static void fetchAreaGroups(int pid, final HttpCallback2<List<AreaInfo>> callback) {
        // addType is fixed at 1, and the reply is parsed as a flat list of AreaInfo.
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/specs/groupBy/address/v1"));
        request.addRequestParam("addType", 1);
        requestList(request, AreaInfo.class, callback);

    }


    //获取寻车活动
    private static void loadXuncheAdvV2(Context context, String pageCode, final HttpCallback2<AdvFloorV2> callback) {
        // Same shared advert request as loadHomeAdvV2, but the reply is parsed as AdvFloorV2.
        XTRequest request = buildAdvRequest(pageCode);
        requestObject(request, AdvFloorV2.class, callback);
    }

    public static void getXuncheAdvV2(Context context, final HttpCallback2<AdvFloorV2> callback) {
        // Supplies the fixed xunche-page code to the shared advert loader.
        loadXuncheAdvV2(context, "150933_ANDROID_xunche_page", callback);
    }


    public static void cancelCollect(final String id, final HttpCallback2<Object> callback) {
        // The id is sent as given and the reply is parsed only as Object, through the Logged
        // dispatcher.
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/collect/cancel/v1"));
        request.addRequestParam("id", id);
        requestObjectLogged(request, Object.class, callback);
    }


}
