/*
 * Holds string keys, route-style paths and small integer codes shared across the IM screens. All
 * of them are compile-time constants, so their values are copied into the classes that use them,
 * and changing one means recompiling those classes.
 */
package com.ralreno.im.imui;

public class ImConstants {

    public static final String FIND_LIST_TITLE = "find_list_title";
    public static final String FIND_TIME = "find_time";

    public static final String SHARE_TO_ECAR = "share_to_ecar";

    /**
     * A suffix meant to be appended to another string rather than used alone.
     */
    public static final String REPORT_SUFFIX = "_jubao";//举报

    //常量1
    public static final int CODE_ONE = 1;

    //常量2
    public static final int CODE_TWO = 2;

    //常量3
    public static final int CODE_THREE = 3;

    //常量4
    public static final int CODE_FOUR = 4;

    //常量5
    public static final int CODE_FIVE = 5;

    //常量6
    public static final int CODE_SIX = 6;

    //我的收藏
    public static final String MY_COLLECTION_PATH = "/app_ecar/main_my_collection";

    //报价详情
    public static final String OFFER_DETAIL_PATH = "/app_ecar/main_offer_detail";

    //选项0
    public static final int OPTION_ZERO = 0;

    //选项1
    public static final int OPTION_ONE = 1;

    //选项2
    public static final int OPTION_TWO = 2;

    //选项3
    public static final int OPTION_THREE = 3;

    //选项4
    public static final int OPTION_FOUR = 4;

    //选项5
    public static final int OPTION_FIVE = 5;

    //会员信息
    public static final String MEMBER_INFO_KEY = "memberInfo";

    /**
     * Ends with an underscore, so concatenation reads as "ralreno_" + "42" → "ralreno_42".
     */
    public static final String RALRENO_PREFIX = "ralreno_";


    //我的二维码
    public static final String MY_QR_CODE_KEY = "myQrCode";

    //群二维码
    public static final String GROUP_QR_CODE_KEY = "groupQrCode";


    //群成员增减
    public final static String TYPE_GROUP_MEMBER_ADD = "type_group_member_add";
    /**
     * Differs from the add type only in its suffix, so the full string must be compared with
     * equals.
     */
    public final static String TYPE_GROUP_MEMBER_DEL = "type_group_member_del";

    //类型
    public final static String TYPE_CREATE_GROUP = "type_create_group";
    /**
     * Every TYPE_ value is a distinct string, which lets a single equals chain or switch tell them
     * apart.
     */
    public final static String TYPE_CREATE_GROUP_VIDEO_CHAT = "type_create_group_video_chat";
    public final static String TYPE_FRIEND = "type_friend";
    public final static String TYPE_SHARE_ID = "type_share_id";
    public final static String TYPE_SHARE_FINDCAR = "type_share_findcar";
    public final static String TYPE_SHARE_SELLCAR = "type_share_sellcar";
    public final static String TYPE_GROUP_NAME_CHANGED = "type_group_name_changed";

    //服务热线
    public final static String SERVICE_HOTLINE = "4000000000";

    //种类
    public final static int KIND_ONE = 1;
    /**
     * The KIND_, CODE_ and OPTION_ groups reuse the same small numbers (1 appears in all three),
     * so a bare int cannot show which group it came from.
     */
    public final static int KIND_TWO = 2;
    public final static int KIND_THREE = 3;

    //发布人用户ID
    public final static String SELL_USER_ID = "sell_user_id";

    //标题
    public final static String SELL_TITLE = "sell_title";

    //所有信息
    public final static String SELL_ALL_INFO = "sell_all_info";

    //图片
    public final static String SELL_PIC = "sell_pic";

    //价格
    public final static String SELL_PRICE = "sell_price";

    //标题
    public final static String FIND_TITLE = "find_title";

    //id
    public final static String SELL_ID = "sell_id";

    //发布人用户ID
    public final static String FIND_USER_ID = "find_user_id";

    //id
    public final static String FIND_ID = "find_id";


}
