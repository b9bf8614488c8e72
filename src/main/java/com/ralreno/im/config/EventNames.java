/*
 * String names used to tag app events, gathered as constants so that each sender and listener
 * refers to one value. Names built with + (carOperateMqtt, carStatusMqtt) are folded at compile
 * time into single literals, such as "car_operate_mqtt_2", and remain compile-time constants
 * usable as switch labels.
 */
package com.ralreno.im.config;

public interface EventNames {

    String setDefaultSuccess = "set_default_success";

    String setVehicleEmpty = "set_vehicle_empty";

    String getDefaultCar = "get_default_car";

    String bbsRefreshTabNew = "bbs_refresh_tab_new";

    String bbsRefreshTabFind = "bbs_refresh_tab_find";

    String typeUserListFollowOrFansChange = "type_user_list_follow_or_fans_change";

    //刷新消息盒子
    String typeRefreshMessageBox = "type_refresh_message_box";

    //保存数据到缓存
    String typeBbsSaveToCache = "type_bbs_save_2_cache";

    //mqtt发布控制指令
    String carOperateMqtt = "car_operate_mqtt_" + 2;

    //汽车状态
    String carStatusMqtt = "car_status_mqtt_" + 0;

    //mqtt撤销mqtt
    String cancelGrantMqtt = "cancel_grant_mqtt";

    //车辆控制指令超时
    String carControlExcuteTimeout = "car_control_excute_timeout";

    /**
     * mqttServiceStart and mqttServiceStop are a start/stop pair with distinct values.
     */
    String mqttServiceStart = "mqtt_service_start";

    String mqttServiceStop = "mqtt_service_stop";

    String bbsFavorite = "bbs_favorite";

    String carManagerGrant = "car_manager_grant";

    //人脸扫描结果
    String typeFaceScanResult = "type_face_scan_result";

    /**
     * Like every constant here, its value is its own name in lower-case snake form.
     */
    String typeGetCarErrorInfo = "type_get_car_error_info";

    //IM刷新群成员
    String typeImGroupMemberChange = "type_im_group_member_change";

    // 初始化好友数据库事件
    String typeImInitFriend = "type_im_init_friend";
    // 初始化群成员
    String typeImInitGroupMember = "type_im_init_group_member";
}
