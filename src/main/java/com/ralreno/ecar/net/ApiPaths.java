/*
 * Collects the relative request paths, server business codes, HTTP status codes and full page URLs
 * used by the networking code. The paths carry no host: RequestHelper joins them to the active
 * host with buildCloudUrl, buildAppUrl, buildEcommerceUrl or buildMockUrl, so the same path
 * follows an environment switch. Interface fields are implicitly public static final, so every
 * entry is a compile-time constant that callers inline when they are compiled.
 */
package com.ralreno.ecar.net;

/**
 * 接口路径、网址与返回码常量集合。
 */
public interface ApiPaths {
    String areaDivisionPath = "/user/v1/app/getAreaDivision";
    String areaInfoPath = "/user/v2/app/getAreaInfo";

    /**
     * Every path here begins with a slash and RequestHelper.formatUrl adds none, so a new path
     * needs the leading slash; for example buildCloudUrl(timestampPath) is the cloud host followed
     * directly by "/sitechid/v5/timestamp".
     */
    String certifyCommitPath = "/car/certify/commit/v1";
    String certifyInfoPath = "/car/certify/getCertifyInfo/v1";
    String buyerSubmitPath = "/car/source/buyer/submit/v1";
    String sellerSubmitPath = "/car/source/seller/submit/v1";
    String brandListPath = "/car/brand/list/v1";
    String brandSeriesListPath = "/car/brand/series/list/v1";
    String specsGroupByAddressPath = "/car/specs/groupBy/address/v1";
    String specsGroupByColorPath = "/car/specs/groupBy/color/v1";
    String specsListPath = "/car/specs/list/v1";
    String advsListPath = "/common/advs/query/advs/list";
    String cartAdvHomePath = "/cart/adv/home/v1";

    String brandGroupListPath = "/car/brand/group/list/v1";
    String brandImportListPath = "/car/brand/import/list/v1";
    String dictListPath = "/car/dict/list/v1";
    String sellerGroupPath = "/car/source/seller/group/v1";
    String sellerListPath = "/car/source/seller/list/v1";
    String companyInfoPath = "/car/certify/getCompanyInfo/v1";
    String companyInfoByKeywordPath = "/car/certify/getCompanyInfoByKeyword/v1";
    String collectListPath = "/car/collect/getCollectList/v1";
    String collectAddPath = "/car/collect/add/v1";
    String collectCancelPath = "/car/collect/cancel/v1";
    String bidListPath = "/car/bid/list/v1";
    String bidAddPath = "/car/bid/add/v1";
    String myBidListPath = "/car/source/myBid/list/v1";
    String sellerMyListPath = "/car/source/seller/myList/v1";
    String headImgUploadPath = "/car/mycenter/upload/headImg/v1";
    String forumUploadsPath = "/forum/v1/uploads";
    /**
     * Holds the same string as sellerMyListPath; they are separate constants, so editing one
     * leaves the other unchanged.
     */
    String sellerMyListAltPath = "/car/source/seller/myList/v1";
    String sellerDeletePath = "/car/source/seller/delete/v1";
    /**
     * Same string as sellerDeletePath; editing either leaves the other as it is.
     */
    String sellerDeleteAltPath = "/car/source/seller/delete/v1";
    String sellerPhonePath = "/car/source/getSellerPhone/v1";
    String sellerRefreshPath = "/car/source/seller/refresh/v1";
    /**
     * RequestHelper.refreshToken posts here, and handleErrorResponse compares a failed request's
     * URL with buildCloudUrl of this path to tell a 403 on the refresh call itself from any other
     * 403, so changing it changes which 403s end the session.
     */
    String refreshTokenPath = "/sitechid/v2/refreshtoken";
    String buyerListPath = "/car/source/buyer/list/v1";
    String buyerMyListPath = "/car/source/buyer/mylist/v1";
    String userInfoPath = "/car/mycenter/userInfo/v1";
    /**
     * Fetched with no parameters by RequestHelper.fetchTimestamp; the reply supplies the timestamp
     * and salt used for signing.
     */
    String timestampPath = "/sitechid/v5/timestamp";
    String buyerPhonePath = "/car/source/getBuyerPhone/v1";
    /**
     * Same string as bidCancelPath below.
     */
    String bidCancelAltPath = "/car/bid/cancel/v1";
    String sellerDetailPath = "/car/source/seller/detail/v1";
    String buyerDeletePath = "/car/source/buyer/delete/v1";
    String buyerRefreshPath = "/car/source/buyer/refresh/v1";
    String buyerCancelPath = "/car/source/buyer/cancel/v1";
    String sellerCancelPath = "/car/source/seller/cancel/v1";
    String mycenterInitPath = "/car/mycenter/init/v1";
    String followAddPath = "/forum/v1/app/follow/add";
    String followCancelPath = "/forum/v1/app/follow/cancel";
    String buyerDetailPath = "/car/source/buyer/detail/v1";
    String bidDeletePath = "/car/bid/delete/v1";
    String bidDetailPath = "/car/bid/detail/v1";
    String bidPhonePath = "/car/bid/getPhone/v1";
    String bidCancelPath = "/car/bid/cancel/v1";
    String bidBuyerListPath = "/car/bid/buyer/list/v1";

    /**
     * Server business codes are stored as strings while the HTTP status codes below are ints, so
     * each must be compared with a value of the same type.
     */
    String payErrorCode2001 = "12002001";
    String payErrorCode2007 = "12022007";
    String authErrorCode01 = "10008001";
    String payErrorCode3207 = "12032007";
    String authErrorCode02 = "10008002";
    String authErrorCode03 = "10008003";
    /**
     * RequestHelper.handleErrorResponse tests the literals 401, 403 and 500 rather than these
     * constants, so editing them does not change that handling.
     */
    int CODE_OK = 200;
    int CODE_CREATED = 201;
    int CODE_ACCEPTED = 202;
    int CODE_MULTIPLE_CHOICES = 300;
    int CODE_BAD_REQUEST = 400;
    int CODE_UNAUTHORIZED = 401;
    int CODE_FORBIDDEN = 403;
    int CODE_SERVER_ERROR = 500;

    String powerLoseUrl = "https://www.carapp.example/brand/html/powerLose.html";
    String introductUrl = "https://club.carapp.example/#/yiRongCar/introduct";
    /**
     * Same string as introductUrl.
     */
    String introductAltUrl = "https://club.carapp.example/#/yiRongCar/introduct";
    String helpIndexUrl = "https://help.carapp.example/index";
    String commonProblemUrl = "https://help.carapp.example/#/commonproblem/index";
    /**
     * Both begin with "&" and add no "?", so they go after a URL that already has a query string.
     */
    String slideDownFalseParam = "&slideDown=false";
    String slideDownTrueParam = "&slideDown=true";
    String integralsUrl = "https://www.carapp.example/user/integrals";
    /**
     * These prefixes end with "=" and take the id appended directly, e.g. postDetailUrlPrefix +
     * "42" ends in "messageId=42".
     */
    String postDetailUrlPrefix = "https://club.carapp.example/#/post/detail?messageId=";
    String userIndexUrlPrefix = "https://club.carapp.example/#/user/index?userId=";
    String financialAssistanceUrl = "https://club.carapp.example/#/yiRongCar/financialAssistance";
    String investmentInfoUrl = "https://club.carapp.example/#/yiRongCar/investmentInfo";
    String regionInfoUrl = "https://club.carapp.example/#/yiRongCar/regionInfo";
    String orderCheckoutUrl = "http://mall.carapp.example/orders/checkout?enterOrder=true&platformId=101001&type=10&isCartOrder=true";
    String membershipUrl = "https://club.carapp.example/#/yiRongCar/membership";
    String staticMapUrl = "http://restapi.amap.com/v3/staticmap?key=YOUR_AMAP_KEY";
    String esProductUrl = "https://app-api.carapp.example/es/V3/product";
    String collectListUrl = "https://mall.carapp.example/product/collectList";
    String orderUrl = "https://www.carapp.example/order/101001";
    String reserveUrl = "https://www.carapp.example/reserve";
    String promoteSalesUrlPrefix = "https://mall.carapp.example/promoteSales?promotionId=";
}
