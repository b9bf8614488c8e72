/*
 * Collects relative endpoint paths, absolute page links, response codes and base hosts, grouped by
 * service area: identity and login, forum and activities, message box, feedback, user, vehicle,
 * charging, mall and cart. Interface fields are implicitly public static final. Paths containing
 * %s are templates to fill with String.format, and paths ending in a slash take an identifier
 * appended directly. Only the base-URL fields read ImEnvironmentConfig, and they do so once, when
 * this interface is first initialized.
 */
package com.ralreno.im.config;

/**
 * 接口路径
 */
public interface ApiPaths {
    /***************************slash path url*******************************/
    String dmsServiceStationPath = "/dms/v1/queryServiceStation";
    /**
     * Holds the same text as dmsServiceStationPath, so both names reach one endpoint.
     */
    String dmsServiceStationV2Path = "/dms/v1/queryServiceStation";
    /**
     * Version segments in this group vary between v2, v3 and v5, so use each constant as written
     * rather than rebuilding it from a shared prefix.
     */
    String timestampPath = "/sitechid/v5/timestamp";  //时间戳
    /**
     * The trailing slash means the caller concatenates the identifier. captchaWithIdPath instead
     * takes the identifier through its %s slot.
     */
    String captchaPath = "/sitechid/v2/captcha/";    //获取图片验证码
    String captchaWithIdPath = "/sitechid/v2/captcha/%s"; ///sitechid/v2/captcha/{orign}
    String mobileResetPath = "/sitechid/v2/user/mobile-reset";  //重置用户手机号
    String refreshTokenPath = "/sitechid/v2/refreshtoken";  //刷新用户token
    String credentialAuthorizePath = "/sitechid/v2/credential-authorize"; //组合授权
    String credentialAuthorizeSlashPath = "/sitechid/v2/credential-authorize/";
    String loginSlashPath = "/sitechid/v2/login/";        //登录凭据+第三方登录
    String loginGrantPath = "/sitechid/v5/login-grant";
    /**
     * Takes one argument: String.format(weixinAuthorizePath, v) puts v between weixin/ and
     * /authorize.
     */
    String weixinAuthorizeSlashPath = "/sitechid/v2/weixin/%s/authorize";        //微信登录
    /**
     * Same template as the entry above. The tencent and sina entries follow the same one-argument
     * pattern.
     */
    String weixinAuthorizePath = "/sitechid/v2/weixin/%s/authorize";
    String tencentAuthorizeSlashPath = "/sitechid/v2/tencent/%s/authorize";        //腾讯QQ登录
    String tencentAuthorizePath = "/sitechid/v2/tencent/%s/authorize";
    String sinaAuthorizePath = "/sitechid/v2/sina/%s/authorize";        //新浪微博登录
    String dmsInfoCheckPath = "/sitechid/v2/user/dmsinfo-check";
    String mobileResetDmsInfoCheckPath = "/sitechid/v2/user/mobile-reset/dmsinfo-check";
    String tencentTlsPath = "/sitechid/v2/tencent/tls";
    String ntesTlsPath = "/sitechid/v2/ntes/tls";  // 网易云信 nes
    /**
     * Same text as tencentTlsPath.
     */
    String tencentTlsV2Path = "/sitechid/v2/tencent/tls";
    String userAuthPath = "/sitechid/v2/user/auth";
    /**
     * Ends with a slash so a user id or sub-path can be appended directly.
     */
    String userPathUrl = "/sitechid/v2/user/";
    String userQueryPath = "/sitechid/v2/user/query";
    String friendQueryUserListPath = "/sitechid/v2/friend/query-user-list";
    String friendQueryFriendPath = "/sitechid/v2/friend/query-friend";
    String loginPath = "/sitechid/v2/login";
    String familyInfoPath = "/sitechid/v2/family/%s";
    /**
     * Same one-argument template as familyInfoPath. familyGetInfoPath is that path without the
     * argument.
     */
    String familyDetailPath = "/sitechid/v2/family/%s";
    String familyGetInfoPath = "/sitechid/v2/family";
    String familyMemberPath = "/sitechid/v2/family/member/%s";
    String familyMemberListPath = "/sitechid/v2/family/member";
    String faceInitPath = "/sitechid/v2/face/init";  //初始化
    /**
     * Deprecated entries can still be read, but each reference produces a compiler deprecation
     * warning. The v3 face paths further down have their own login and auth endpoints.
     */
    @Deprecated
    String faceAuthPath = "/sitechid/v2/face/auth";
    @Deprecated
    String faceLoginPath = "/sitechid/v2/face/login";
    String controlFacePath = "/sitechid/v2/control/face";
    @Deprecated
    String controlTokenFacePath = "/sitechid/v2/control/token-face";
    String controlTokenPwdPath = "/sitechid/v5/control/token-pwd";
    String enumEduListPath = "/sitechid/v2/enum/edu-list"; //教育信息列表
    String enumJobListPath = "/sitechid/v2/enum/job-list"; // 职业信息列表
    /**
     * This constant and passwordInitPath are different v5 paths, one under /user and one under
     * /user/security, so they cannot be swapped for each other.
     */
    String userPasswordInitPath = "/sitechid/v5/user/password-init";  // /sitechid/v5/user/password-init
    String userPasswordModifyPath = "/sitechid/v5/user/password-modify";
    String userPasswordResetPath = "/sitechid/v5/user/password-reset";

    /**
     * These are strings, so compare them with equals() against a code read as text, never with ==.
     */
    String errorCode10008003 = "10008003";
    String errorCode10008001 = "10008001";
    String errorCode10008002 = "10008002";
    String errorCode12002001 = "12002001";
    String errorCode12022007 = "12022007";
    String errorCode12032007 = "12032007";

    String faceTokenPath = "/sitechid/v3/face/token-face";
    String faceBizTokenPath = "/sitechid/v3/face/get-biz-token";
    String faceLoginV3Path = "/sitechid/v3/face/login";
    String faceAuthV3Path = "/sitechid/v3/face/auth";
    /**
     * Counterpart of userPasswordInitPath under /security. The modify and reset pairs split the
     * same way.
     */
    String passwordInitPath = "/sitechid/v5/user/security/password-init";
    String passwordModifyPath = "/sitechid/v5/user/security/password-modify";
    String passwordResetPath = "/sitechid/v5/user/security/password-reset";
    String passwordResetDmsInfoPath = "/sitechid/v5/user/password-reset-dmsinfo";

    String controlTokenClientPath = "/sitechid/v2/control/token-client";


    /***************************资源协议****************************/
    int HTTP_OK = 200; // RFC 2616 协议(HTTP 1.1)中 Request 被确认
    /**
     * The int constants match numeric status codes and the String constants below hold the same
     * numbers as text. Only 300 has no String twin.
     */
    int HTTP_CREATED = 201;
    int HTTP_ACCEPTED = 202;
    int HTTP_REDIRECT = 300;
    int HTTP_BAD_REQUEST = 400;// RFC 2616 语义有误导致服务器无法理解
    int HTTP_UNAUTHORIZED = 401;// RFC 2616 授权认证错误
    int HTTP_FORBIDDEN = 403;// RFC 2616 服务器明白请求但拒绝服务
    int HTTP_SERVER_ERROR = 500;// RFC 2616 内部服务器错误
    String codeOk = "200";// RFC 2616 协议(HTTP 1.1)中 Request 被确认
    String codeCreated = "201";
    String codeAccepted = "202";
    String codeBadRequest = "400";// RFC 2616 语义有误导致服务器无法理解
    String codeUnauthorized = "401";// RFC 2616 授权认证错误
    String codeForbidden = "403";// RFC 2616 服务器明白请求但拒绝服务
    String codeServerError = "500";// RFC 2616 内部服务器错误

    /***************************************公共或者论坛*****************************/

    String uploadsPath = "/forum/v1/uploads";           // 上传图像
    String uploadVideoPath = "/forum/v1/uploadVideo";      //上传视频
    String activityListPath = "/forum/v1/app/activity/list";// 活动列表
    String activityOwnerListPath = "/forum/v1/app/activity/list/owner";           // 我发布的活动
    String activityUserSignListPath = "/forum/v1/app/activity/userSignList";// 我参加的活动
    String activityAddPath = "/forum/v1/app/activity/add";      //发布活动
    String activityDetailPath = "/forum/v1/app/activity/detail"; //活动详情
    String activityDeletePath = "/forum/v1/app/activity/delete";     // 删除活动
    String activityCancelPath = "/forum/v1/app/activity/cancel";   // 结束活动
    String activitySignUserPath = "/forum/v1/app/activity/signuser";      //活动侧边详情我参加的人
    String activitySignPath = "/forum/v1/app/activity/sign";    //参加活动报名
    String activityRelationMsgPath = "/forum/v1/app/activity/relationMsg";  //活动侧边详情相关信息
    /**
     * Ends with "messageId=", so the post id is concatenated directly. slideDownTrue or
     * slideDownFalse then adds a second query parameter, as in postDetailUrl + id + slideDownTrue.
     */
    String postDetailUrl = "https://club.carmaker.example/#/post/detail?messageId=";   //论坛帖子详情
    /**
     * These begin with & because they go after a URL that already has a query string, such as
     * postDetailUrl followed by an id.
     */
    String slideDownTrue = "&slideDown=true";
    String slideDownFalse = "&slideDown=false";
    String publishPostPath = "/forum/v1/app/publishpost";   //帖子提交
    /**
     * Also ends with its parameter name, so the user id is concatenated without formatting.
     */
    String userIndexUrl = "https://club.carmaker.example/#/user/index?userId=";   //用户信息侧边
    String activityClassPath = "/forum/v1/app/activity/class"; // 活动类别相关
    String forumActivityLabelPath = "/forum/v1/app/activity/label";// 活动标签相关
    String followAddPath = "/forum/v1/app/follow/add";// 单个关注
    /**
     * Same text as followCancelPath further down.
     */
    String cancelGrantPath = "/forum/v1/app/follow/cancel";// 取消关注
    String followerByGroupPath = "/forum/v1/app/follow/getFollowerByGroup";// 获取分组列表
    String followQueryFriendPath = "/forum/v1/app/follow/queryFriend";// 搜索关注列表
    String updateRemarkPath = "/forum/v1/app/follow/updateRemark";// 修改关注信息
    String chatTopPath = "/forum/v1/app/follow/chatTop";// 置顶关注列表
    String selectFollowRelationByMaillistPath = "/forum/v1/app/follow/selectFollowRelationByMaillist";// 查询关注关系(通讯录模块)
    String addOrCancelLikePath = "/forum/v1/app/addOrCancelLike";// 点赞或取消点赞
    String getFacePath = "/forum/v1/app/face";// 表情包获取接口
    String getHotSearchKeywordPath = "/forum/v1/app/keyword/getHotSearchKeyword";// 热词
    String userFriendPath = "/forum/v1/app/follow/getUserFriend";
    /**
     * Takes two arguments in order, page then perpage: String.format(userFavoritePath, 1, 20)
     * gives /forum/v1/app/getUserFavoriteList/page/1/perpage/20.
     */
    String userFavoritePath = "/forum/v1/app/getUserFavoriteList/page/%s/perpage/%s";    //我收藏的帖子列表
    String addOrCancelFavoritePath = "/forum/v1/app/addOrCancelFavorite";     //帖子收藏
    String recommendListPath = "/forum/v1/app/getRecommendList";        //推荐地盘
    String topicListPath = "/forum/v1/app/topic/getTopicList";        //话题列表
    String topicInfoPath = "/forum/v1/app/topic/getTopicInfo";        //话题详情
    String createTopicPath = "/forum/v1/app/topic/createTopic";        //创建话题
    String userAllNumPath = "/forum/v1/app/user/getUserAllNum";
    String reportAddPath = "/forum/v1/app/report/add";    //举报
    String rechargePath = "/user/app/recharge/v1";     //用户充值
    String rechargeListPath = "/user/app/queryRechargeList/v1";      //充值记录
    String batteryInfoDefPath = "/vehicle/v3/control/battery/infodef";

    String callCenterPath = "/forum/v1/app/callcenter";     //呼叫中心


    /***************************************会话列表(im)****************************/

    String followChatQrCodePath = "/forum/v1/app/follow/getChatQrCode";// 获取二维码
    String getUserPostPath = "/forum/v2/app/getUserPost";   //主页列表
    String getFormPostByTypePath = "/forum/v2/app/getForumPostByType";      //论坛区块帖子
    /**
     * One-argument template; the message id fills the %s at the end of the path.
     */
    String getForumPostDetailPath = "/forum/v1/app/getForumPostDetail/messageId/%s";      //根据ID获取动态详情

    // 接口基础地址
    String cloudApiUrl = ImEnvironmentConfig.currentCloudApiUrl;
    /**
     * These base-URL fields read non-final ImEnvironmentConfig fields, so unlike the literal paths
     * they are not compile-time constants. They are evaluated once, when ApiPaths is initialized.
     * Reading only the literal constants does not trigger that initialization, and a later
     * switchEnvironment or useServer call does not change these fields. This one reads the
     * production field cloudApiUrl, not the current one.
     */
    String productCloudApiUrl = ImEnvironmentConfig.cloudApiUrl;
    String appApiUrl = ImEnvironmentConfig.currentAppApiUrl;
    /**
     * Copies appApiUrl during initialization, so the two fields hold the same text.
     */
    String appBaseUrl = appApiUrl;
    /**
     * Reads ecommerceApiUrl, not currentEcommerceApiUrl, so the ALPHA switch does not affect it.
     */
    String ecommerceApiUrl = ImEnvironmentConfig.ecommerceApiUrl;

    String mycollectCancelPath = "/forum/v1/app/messageCollect/cancel";  //取消收藏
    String messageCollectQueryPath = "/forum/v1/app/messageCollect/query";  //根据收藏id查询帖子
    String followCancelPath = "/forum/v1/app/follow/cancel";  //取消关注
    String postByTopicIdPath = "/forum/v1/app/getPostByTopicId";           // 根据话题id获取帖子信息
    String focusUserPostPath = "/forum/v2/app/getFocusUserPost";        // 我关注的
    String followerPath = "/forum/v1/app/follow/getFollower";
    String fansPath = "/forum/v1/app/follow/getFans";        // 粉丝
    /**
     * Same text as followAddPath.
     */
    String followAddV2Path = "/forum/v1/app/follow/add"; // 单个关注

    /***************************************消息盒子****************************/

    String messageBoxListsPath = "/ralreno-message/v1/message-box/lists/%s/%s/%s";//消息盒子列表
    /**
     * This template and messageBoxListsPath each have three %s slots. If String.format gets fewer
     * than three arguments, it throws MissingFormatArgumentException.
     */
    String messageBoxInteractListPath = "/ralreno-message/v1/message-box/interact/list/%s/%s/%s";//消息盒子(交互通知)
    String messageBoxStatPath = "/ralreno-message/v1/message-box/stat";//各种消息未读条数汇总
    /**
     * One-argument form of the message-box path.
     */
    String messageBoxPath = "/ralreno-message/v1/message-box/%s";

    String commentAddPath = "/forum/v1/app/comment/add";  //评论添加
    String replyAddPath = "/forum/v1/app/reply/add";    // 回复(论坛)添加
    String commentListPath = "/forum/v1/app/comment/getCommentList";  //评论列表
    String replyListPath = "/forum/v1/app/reply/getReplyList";  //回复列表
    String commentLikesPath = "/forum/v1/app/comment/likes";  //评论(论坛)点赞
    String cancelLikesPath = "/forum/v1/app/comment/cancelLikes"; //取消评论(论坛)点赞

    /***************************************意见反馈****************************/

    String feedbackTypeListPath = "/activity/feedback/getTypeList";
    /**
     * Feedback paths mix unversioned and /v2 endpoints, and submit exists in both forms, so the
     * caller must choose one explicitly.
     */
    String feedbackSubmitPath = "/activity/feedback/submit";
    String feedbackListPath = "/activity/feedback/getList/v2";
    String feedbackSubmitV2Path = "/activity/feedback/submit/v2";
    String feedbackDetailPath = "/activity/feedback/detailFeedback/v2";
    String feedbackAppendSubmitPath = "/activity/feedback/appendSubmit/v2";
    String feedbackDoneSubmitPath = "/activity/feedback/doneSubmit/v2";

    /***************************************用户****************************/

    String areaInfoPath = "/user/v1/app/getAreaInfo";    //获取地区信息
    String userSignPath = "/user/sign/v1";    //签到
    String userSignStatusPath = "/user/signStatus/v1";    //签到状态
    String userBalancePath = "/user/app/getUserBalance/v1";
    String userIntegralPath = "/user/integral/v2";
    String fastPayCmbPath = "/user/fastpay/v1/cmb";
    String carUserInfoPath = "/car/mycenter/userInfo/v1";

    /***************************************车辆****************************/

    String vehicleBindPath = "/vehicle/v2/control/bind";
    /**
     * Each %s template in this group takes one argument per slot.
     */
    String vehicleControlPath = "/vehicle/v2/control/%s";
    String vehicleGrantPath = "/vehicle/v2/control/%s/grant";
    /**
     * Already carries a query string, so any further parameters must be joined with &, not ?.
     */
    String defaultControlItemPath = "/vehicle/v2/settings/items?item=default_control_id";
    String vehicleBluetoothPath = "/vehicle/v3/control/%s/bluetooth";
    String vehicleCmdPath = "/vehicle/v2/control/%s/cmd";
    String vehicleHomeStatPath = "/vehicle/v3/control/home/stat";
    String vehicleHomeStatLitePath = "/vehicle/v3/control/home/stat/lite";
    String vehicleStatPath = "/vehicle/v2/control/%s/stat";
    String vehicleListPath = "/vehicle/v3/control/list";
    String vehicleSwitchPath = "/vehicle/v3/control/switch";
    String vehicleSettingsItemsPath = "/vehicle/v2/settings/items";
    String locationUploadPath = "/vehicle/v2/location/upload";
    String locationCurrentListPath = "/vehicle/v3/location/list/current";
    String locationHistoryListPath = "/vehicle/v3/location/list/history";
    String mqttRoutingPath = "/iot/v1/mqtt/app/conf/routing";

    /***************************************充电****************************/

    String chargeStationChargersPath = "/charge/v1/app/stations/chargers";
    String chargeStationStatisticPath = "/charge/v1/app/stations/statistic";

    /**
     * 查询故障类型
     */
    String chargeFaultTypesPath = "/charge/v1/app/fault/types";

    // 复查故障
    String chargeFaultInfoPath = "/charge/v1/app/fault/info";

    String chargeStationConditionPath = "/charge/v2/app/stations/condition";    //充电站条件查询
    String chargeStationPath = "/charge/v2/app/stations";    //充电站查询
    String chargeStationDetailPath = "/charge/v1/app/stations/detail";
    String chargeStationSimplePath = "/charge/v2/app/stations/simple";
    /**
     * This is an absolute URL, so it must not be prefixed with a base host.
     */
    String reserveUrl = "https://www.carmaker.example/reserve";
    String powerLoseUrl = "https://www.carmaker.example/brand/html/powerLose.html";

    /**
     * 预约充电
     */
    String chargeReservationPath = "/charge/v1/app/reservation";

    //查询用户的预约充电
    String chargeReservationGetPath = "/charge/v1/app/reservation/get";

    /** 充电首页广告 */
    String chargeHomeAdvsPath = "/adv/v1/app/getAppAdvs";

    /***************************************商品****************************/

    String productPath = "/product/getHostProduct/V1"; //热销商品

    String productCategoryPath = "/product/category/V2";

    String esSearchPath = "/es/search/v1";

    String productCategoryGetPath = "/product/category/V2/getCategory";

    String productDetailPath = "/product/detail/v1";

    /**
     * Same text as productDetailPath.
     */
    String mallProductDetailPath = "/product/detail/v1";

    String esProductPath = "/es/product/v3";

    String productEsPath = "/product/es/V3";

    /**
     * esProductPath, productEsPath and this field are three different strings, and only this one
     * is absolute.
     */
    String esProductUrl = "https://app-api.carmaker.example/es/V3/product";

    String productByKeyPath = "/product/getProductByKey";

    String productCollectBatchPath = "/product/collectBatch/v1";

    String stockPath = "/promise/v1/getStock";

    String tripPath = "/vehicle/v2/map/trip/%s";

    /**
     * tripPath and tripFormatPath share one one-argument template; this is that path without the
     * argument.
     */
    String tripBasePath = "/vehicle/v2/map/trip";

    String tripStatusPath = "/vehicle/v2/map/trip/status";

    String tripShowPath = "/vehicle/v2/map/trip/show";

    String tripHiddenPath = "/vehicle/v2/map/trip/hidden";

    String tripFanliaoPath = "/vehicle/v3/map/trip/fanliao";

    String sendToCarPath = "/vehicle/v2/map/sendtocar";

    String positionShareWeburlPath = "/vehicle/v2/map/position/share-weburl";

    String ecommercePath = "/cart/view/v1";

    String cartSelectItemPath = "/cart/selectItem/v1";

    String cartChangeNumPath = "/cart/changeNum/v1";

    String cartDeletePath = "/cart/delete/v1";

    String cartHomeAdvPath = "/cart/adv/home/v1";

    String cartRecommendAdvPath = "/cart/adv/recommend/v1";

    String cartUpdatePromotionPath = "/cart/updatePromotion/v1";

    String cartUpdateItemPath = "/cart/updateCartItem/v1";

    String cartSelectNumPath = "/cart/selectCartNum/v1";

    String buyNowAddItemPath = "/cart/buyNow/addItem/v1";

    /**
     * One-argument template; the value replaces the %s at the end of the path.
     */
    String paymentPrepayPath = "/payment/prepay/%s";

    String cashierPrepayPath = "/cashier/prepay";

    String tripFormatPath = "/vehicle/v2/map/trip/%s";

    String collectAddPath = "/car/collect/add/v1";

    String shareSuccessNotifyPath = "/wx/v1/shareSuccessNotify";

    String integralsUrl = "https://www.carmaker.example/user/integrals";
    String companyIntroductUrl = "https://www.carmaker.example/company/introduct";
    String commonProblemUrl = "https://help.carmaker.example/#/commonproblem/index";
    String helpIndexUrl = "https://help.carmaker.example/index";
    String orderUrl = "https://www.carmaker.example/order/101001";
    String yichekuRuleUrl = "https://www.carmaker.example/user/integrals/yichekuRule";

    String bbsDeleteItemPath = "/forum/v1/app/deletePost/%s";

    String getUserIntegralPath = "/user/myIntegral/v1";

    String promoteSalesUrl = "https://mall.carmaker.example/promoteSales?promotionId=";
    String collectListUrl = "https://mall.carmaker.example/product/collectList";
    /**
     * Its query string is fixed, so extra parameters must start with &.
     */
    String goOrderCheckOut = "http://mall.carmaker.example/orders/checkout?enterOrder=true&platformId=101001&type=10&isCartOrder=true";

    /**
     * Extra static-map parameters go after the key parameter, joined with &.
     */
    String amapStaticMapUrl = "http://restapi.amap.com/v3/staticmap?key=YOUR_AMAP_KEY";

    String settlementKey = "/trade/v1/getSettlementKey";                                //获取秘钥
    /**
     * Same text as settlementKey.
     */
    String settlementKeyPath = "/trade/v1/getSettlementKey";
    String generateOrder = "/trade/v1/noncart/generateOrder";                                //提交订单

    //查询充电桩
    String chargeChargingInfoPath = "/charge/v1/app/chargingInfo";
    //充电完成
    String chargeFinishAdvancedPath = "/charge/v1/app/charge-finish";

    //二维码接入充电
    String chargeQrcodeAdvancedPath = "/charge/v1/app/charge-qrcode";
}
