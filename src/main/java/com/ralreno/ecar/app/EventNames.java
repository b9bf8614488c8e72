/*
 * Holds string names for events the app publishes: a successful sale, purchase, quote or
 * company-certification post, plus a top-all request and main-screen status-bar style names.
 * Interface fields are implicitly public static final constants.
 */
package com.ralreno.ecar.app;

/**
 * 系统事件名称
 */
public interface EventNames {
    /**
     * 发布出售信息事件
     */
    String SELL_INFO_EVENT = "pub_sell_info_success";
    /**
     * 发布求购信息事件
     */
    String BUY_INFO_EVENT = "pub_buy_info_success";
    /**
     * 发布报价事件
     */
    String OFFER_PRICE_EVENT = "pub_offer_price_success";
    /**
     * 提交公司认证事件
     */
    String AUTH_COMPANY_EVENT = "pub_auth_company_success";
    /**
     * 置顶
     */
    String TOP_ALL_REQUEST = "request.top.all";

    String STATUS_BAR_LIGHT = "set_mainact_status_bar_light";
    String STATUS_BAR_DARK = "set_mainact_status_bar_dark";

    String STATUS_BAR_TRANSPARENT = "set_mainact_status_bar_tran";
    String STATUS_BAR_DEFAULT = "set_mainact_status_bar_default";
}
