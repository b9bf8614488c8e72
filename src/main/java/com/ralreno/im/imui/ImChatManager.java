/*
 * Wraps the NIM SDK for the app. It builds the SDK options and initialises the client. It logs in
 * by fetching an account and token over HTTP and saves them per app user. It tracks the connection
 * state both from an online-status observer and by re-reading NIMClient.getStatus on demand.
 * Around that it offers chat helpers: friend and group-member loading, conversation pinning stored
 * as JSON in the own user's NIM extension field, customer-service routing from notification
 * intents, team audio/video call start-up, message lookup by uuid, and name and text formatting.
 * State shared across calls lives in static fields and in preferences keyed by the app user id,
 * and initNim is expected to run before initImSdk, which registers observers through NIMClient
 * services and installs the team data provider that sendAvChatTip reads.
 */
package com.ralreno.im.imui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import response.HttpResponse;

import cn.talririx.library.common.base.BaseActivity;
import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.tool.tool.PreferenceUtils;
import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.ThreadUtils;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMSDK;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatChannelInfo;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.ralreno.im.AvChatLauncher;
import com.ralreno.im.ImSessionHelper;
import com.ralreno.im.R;
import com.ralreno.im.config.ActivityTarget;
import com.ralreno.im.config.ImEnvironmentConfig;
import com.ralreno.im.http.ImHttpApi;
import com.ralreno.im.http.XTHttpResponse;
import com.ralreno.im.imui.chat.ChatActivity;
import com.ralreno.im.model.CustomServiceBean;
import com.ralreno.im.model.IMConvsInfoEx;
import com.ralreno.im.model.IMUserBean;
import com.ralreno.im.model.IMUserBeanList;
import com.ralreno.im.model.ITeamDataProvider;
import com.ralreno.im.model.IUserInfoProvider;
import com.ralreno.im.model.UserInGroupBean;
import com.ralreno.im.model.nim.chat.IMLoginRequestBean;
import com.ralreno.im.model.nim.event.NIMNetworkEvent;
import com.ralreno.im.model.nim.message.contentgetter.notificationmessage.NIMNameStringGetter;
import com.ralreno.im.model.nim.userinfo.NIMUserNameGetter;
import com.ralreno.im.ui.view.CustomServiceDialog;
import com.ralreno.im.utils.ImStringUtils;
import com.ralreno.im.utils.JsonUtils;

import com.bridevo.logger.Logger2;

import session.ImUserSession;

import batch.ImBatchRunner;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基于imui的一些功能的封装
 * */
public class ImChatManager {
    private static final String TAG = "h1";
    private static final String APP_SECRET = "YOUR_APP_SECRET";
    private static final String APP_SECRET_SUFFIX = "YOUR_APP_SECRET_SUFFIX";

    private static final String ACCOUNT_KICK_TAG = "account_kick_tag";

    /**
     * Mix-push ids and certificate names that buildSdkOptions copies into MixPushConfig.
     */
    private static final String XM_APP_ID = "YOUR_XM_APP_ID";
    private static final String XM_APP_KEY = "YOUR_XM_APP_KEY";
    private static final String XM_CERT_NAME = "ralrenoMiPush";
    private static final String HW_CERT_NAME = "ralrenoHWPush";

    private static final String CUSTOM_SERVICE_LOG_TAG = "ralreno_custom_service_log";
    /**
     * Preference key under which fetchCustomServiceIds stores the raw id string that
     * getCustomServiceIds later parses.
     */
    private static final String CUSTOM_SERVICE_IDS_KEY = "custom_service_ids";

    /**
     * P2P session ids containing this text are routed to the customer-service flow by
     * handleNotificationIntent.
     */
    private static final String CALL_USER_PREFIX = "call_user_";
    private static final String CALL_USER_RELEASE_PREFIX = "call_user_release_";

    /**
     * Thresholds formatDuration uses to choose between mm:ss and h:mm:ss output.
     */
    private static final int ONE_HOUR_SECONDS = 3600;
    private static final int ONE_MINUTE_SECONDS = 60;

    /**
     * Coarse three-way view of the SDK status. Both observeOnlineStatus2 and refreshLoginState
     * fold the many StatusCode values into these three, so any change to the grouping has to be
     * made in both places.
     */
    enum ConnectionState {
        UNLOGIN,
        LOGINING,
        LOGINED
    }

    /**
     * Shared connection state, written by the status observer callback and by refreshLoginState.
     * It starts as UNLOGIN, and a StatusCode that neither switch lists leaves it unchanged.
     */
    private static ConnectionState loginState = ConnectionState.UNLOGIN;
    /**
     * Plain switches, written only through setImEnabled and setNotifyEnabled and read through
     * their getters.
     */
    private static boolean imEnabled = true;
    private static boolean notifyEnabled = true;

    /**
     * Preference key prefixes. The app user id from getUserId2 is appended to them, so each app
     * user on the device has a separate saved NIM account and token. saveLoginInfo and
     * getSavedLoginInfo must therefore build the keys the same way.
     */
    private static String LOGIN_ACCOUNT_KEY = "_im_nim_login_user_account";
    private static String LOGIN_TOKEN_KEY = "_im_nim_login_user_token";
    /**
     * Preference flags. loadGroupMembers sets the group flag to true after a successful load, and
     * clearGotDataFlags resets both to false.
     */
    private static String USER_DATA_GOT_KEY = "got_user_data";
    private static String GROUP_DATA_GOT_KEY = "got_group_user_data";

    /**
     * Evaluated once at class load from the external storage directory. buildSdkOptions appends a
     * per-user folder and IM_DIR to it.
     */
    private static final String CACHE_ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "ralreno" + File.separator + "cache" + File.separator;// 缓存主目录，SD卡上

    private static final String BBS_DIR = File.separator + "bbs" + File.separator;
    private static final String IM_DIR = File.separator + "im" + File.separator;//imsdk的数据存储目录,按用户区分

    /**
     * Registers a login data-sync observer that only logs the begin and completed phases. The true
     * argument registers the observer rather than removing it.
     */
    private static void observeLoginSyncStatus() {
        Logger2.debug(TAG,"addObserveLoginSyncDataStatus ------");
        NIMClient.getService(AuthServiceObserver.class).observeLoginSyncDataStatus(new Observer<LoginSyncStatus>() {
            @Override
            public void onEvent(LoginSyncStatus status) {
                if (status == LoginSyncStatus.BEGIN_SYNC) {
                    Logger2.info(TAG,"IM login sync data begin");
                } else if (status == LoginSyncStatus.SYNC_COMPLETED) {
                    Logger2.info(TAG,"IM login sync data completed");
                }
            }
        }, true);
    }

    /**
     * Registers an online-status observer that maps each StatusCode to ConnectionState. It then
     * posts a NIMNetworkEvent with a disconnect, connecting or normal action string on the default
     * EventBus, so subscribers can follow the connection without polling.
     */
    private static void observeOnlineStatus2() {
        Logger2.debug(TAG,"addOnlineStObserve ------");
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                Logger2.debug(TAG,"addOnlineStObserve onEvent ------" + code.name());
                code.wontAutoLogin();
                switch (code) {
                    case UNLOGIN:
                    case NET_BROKEN:
                    case KICKOUT:
                    case KICK_BY_OTHER_CLIENT:
                    case FORBIDDEN:
                    case VER_ERROR:
                    case PWD_ERROR:
                        loginState = ConnectionState.UNLOGIN;
                        EventBus.getDefault().post(new NIMNetworkEvent("com.ralreno.chat.connect.st.disconnect"));
                        break;
                    case CONNECTING:
                    case LOGINING:
                        loginState = ConnectionState.LOGINING;
                        EventBus.getDefault().post(new NIMNetworkEvent("com.ralreno.chat.connect.st.connecting"));
                        break;
                    case LOGINED:
                        loginState = ConnectionState.LOGINED;
                        EventBus.getDefault().post(new NIMNetworkEvent("com.ralreno.chat.connect.st.normal"));
                        break;
                }
            }
        }, true);
    }

    /**
     * Parses the customer-service id string saved by fetchCustomServiceIds. Brackets and double
     * quotes are stripped and the rest is split on commas, so ["a","b"] becomes the array a, b. A
     * missing or empty preference gives a zero-length array rather than null.
     */
    public static String [] getCustomServiceIds() {
        String [] services=new String[0];
        String serverIds = PreferenceUtils.getString2(XTBaseApplication.getInstance(), CUSTOM_SERVICE_IDS_KEY);
        if (StringUtils.isEmpty(serverIds)) {
            return services;
        }
        if (serverIds.contains("[")) {
            serverIds = serverIds.replace("[", "");
        }
        if (serverIds.contains("]")) {
            serverIds = serverIds.replace("]", "");
        }
        if(serverIds.contains("\""))
        serverIds = serverIds.replaceAll("\"","");
        services = serverIds.split(",");

        return services;
    }

    /**从sp读取已保存的登录信息，账号和token都不为空时才返回*/
    public static LoginInfo getSavedLoginInfo() {
        // The keys carry the current app user id as a suffix, so a pair saved while another app
        // user was active is not returned here.
        String account = PreferenceUtils.getString2(XTBaseApplication.getInstance().getApplicationContext(), LOGIN_ACCOUNT_KEY+UserManager.getInstance().getUserId2());
        String token = PreferenceUtils.getString2(XTBaseApplication.getInstance().getApplicationContext(), LOGIN_TOKEN_KEY+UserManager.getInstance().getUserId2());
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            return new LoginInfo(account, token);
        }else {
            return null;
        }

    }

    public static StatusCode getNimStatus() {
        StatusCode status = NIMClient.getStatus();
        return status;
    }

    /**
     * Writes the own user's cached extension back unchanged and only logs out inside the update
     * callback, whatever its result code. When the user info is not in the local cache, it logs
     * out at once.
     */
    public static void logoutWithInfoUpdate() {
        NimUserInfo userInfo = NIMSDK.getUserService().getUserInfo(UserManager.getInstance().getUserBean().getUserId());
        if (userInfo != null) {
            Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
            fields.put(UserInfoFieldEnum.EXTEND, userInfo.getExtension());
            NIMSDK.getUserService().updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
                @Override
                public void onResult(int i, Void aVoid, Throwable throwable) {
                    NIMSDK.getAuthService().logout();
                    Logger2.debug(TAG, "logout updateIMUserInfo = " + i);
                }
            });
        } else {
            NIMSDK.getAuthService().logout();
        }
    }

    public static boolean isImEnabled() {
        return imEnabled;
    }

    public static boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    /**
     * Each state query first re-reads NIMClient.getStatus through refreshLoginState, so the answer
     * does not depend on the observer having fired.
     */
    public static boolean isLogined() {
        refreshLoginState();//刷新
        return loginState == ConnectionState.LOGINED;
    }

    public static boolean isLogining() {
        refreshLoginState();//刷新
        return loginState == ConnectionState.LOGINING;
    }

    public static boolean isUnlogin() {
        refreshLoginState();//刷新
        return loginState == ConnectionState.UNLOGIN;
    }

    /**
     * Reads the NIM_KEY entry from the application's manifest meta-data. Any exception during the
     * lookup is printed and an empty string is returned.
     */
    public static String getNimAppKey(){
        String key = "";
        try {
            ApplicationInfo info = XTBaseApplication.getInstance().getPackageManager().getApplicationInfo(XTBaseApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            if (info!=null)
            return info.metaData.getString("NIM_KEY");
            else
                return key;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Same StatusCode grouping as observeOnlineStatus2 but without posting events. The label only
     * exits the switch.
     */
    private static void refreshLoginState() {
        stateParse:switch (getNimStatus()) {
            case UNLOGIN:
            case NET_BROKEN:
            case KICKOUT:
            case KICK_BY_OTHER_CLIENT:
            case FORBIDDEN:
            case VER_ERROR:
            case PWD_ERROR:
                loginState = ConnectionState.UNLOGIN;
                break stateParse;
            case CONNECTING:
            case LOGINING:
                loginState = ConnectionState.LOGINING;
                break stateParse;
            case LOGINED:
                loginState = ConnectionState.LOGINED;
                break stateParse;
        }
    }

    /**
     * Resets both data-loaded flags to false in the app's preferences.
     */
    private static void clearGotDataFlags() {
        PreferenceUtils.putBoolean(XTBaseApplication.getInstance(), USER_DATA_GOT_KEY, false);
        PreferenceUtils.putBoolean(XTBaseApplication.getInstance(), GROUP_DATA_GOT_KEY, false);
    }

    public static void setNotifyEnabled(boolean enabled) {
        notifyEnabled = enabled;
    }

    /**
     * Login chain. The HTTP call yields an HttpResponse whose data is JSON for IMLoginRequestBean,
     * and it continues to doNimLogin only when both accid and token are non-empty. Every other
     * outcome ends in callback.onFailure: with null for bad data or a non-HttpResponse result, or
     * with the HTTP layer's own failure object. callback may be null throughout.
     */
    private static void loginWithUserSign(final XTBaseBribery callback) {
        ImHttpApi.loadNtesTls(new XTBaseBribery() {
            @Override
            public void onSuccess(Object o) {
                if (o instanceof HttpResponse) {
                    HttpResponse response = (HttpResponse) o;
                    if (StringUtils.isEmpty(response.getData())) {
                        Logger2.error(TAG, "getUserSign data is null");
                        if (callback != null)
                            callback.onFailure(null);
                        return;
                    }
                    IMLoginRequestBean requestBean = JsonUtils.fromJson(response.getData(), IMLoginRequestBean.class);
                    if (requestBean != null && StringUtils.isNotEmpty(requestBean.getAccid()) && StringUtils.isNotEmpty(requestBean.getToken())) {
                        doNimLogin(requestBean.getAccid(), requestBean.getToken(), callback);
                    } else {
                        if (callback != null)
                            callback.onFailure(null);
                    }
                } else {
                    if (callback != null)
                        callback.onFailure(null);
                }
            }

            @Override
            public void onFailure(Object o) {
                super.onFailure(o);
                if (callback != null)
                    callback.onFailure(o);
            }
        });
    }

    /**
     * Public entry to the HTTP-sign-then-NIM login. handleNotificationIntent calls it with a null
     * callback.
     */
    public static void loginWithSign(final XTBaseBribery callback) {
        loginWithUserSign(callback);
    }

    /**
     * Logs in to NIM with the given pair. On success the pair is saved for the current app user
     * before the own user info is fetched, and the callback then receives that fetch's list.
     * Failure codes and exception messages go to onFailure.
     */
    private static void doNimLogin(final String account, final String token, final XTBaseBribery callback) {
        Logger2.debug(TAG,"account " + account);
        Logger2.debug(TAG,"token ***");
        RequestCallback<LoginInfo> callbackO = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(final LoginInfo loginInfo) {
                Logger2.debug(TAG, "doNimSDKLogin  onSuccess saveToken");
                saveLoginInfo(account, token);//登录成功后，保存登录信息到本地

                // onResult's code is not checked, so callback.onSuccess runs after the fetch
                // whatever its outcome, and the list it gets may not hold the user's info.
                NIMSDK.getUserService().fetchUserInfo(Arrays.asList(UserManager.getInstance().getUserBean().getUserId())).setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
                    @Override
                    public void onResult(int i, List<NimUserInfo> nimUserInfos, Throwable throwable) {
                        if (callback != null) {
                            callback.onSuccess(nimUserInfos);
                        }
                    }
                });
            }

            @Override
            public void onException(Throwable throwable) {
                Logger2.debug(TAG, "doNimSDKLogin  onException exception= " + throwable.getMessage());
                if (callback != null)
                    callback.onFailure(throwable.getMessage());
            }

            @Override
            public void onFailed(int i) {
                Logger2.debug(TAG, "doNimSDKLogin  onFailed code= " + i);
                if (callback != null)
                    callback.onFailure(i);
            }
        };
        LoginInfo loginInfo = new LoginInfo(account, token);
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(callbackO);
        Logger2.debug(TAG, "NIMClient  login ");
    }

    /**
     * Builds the group invite notice. For example, inviter Tom with members A、B gives
     * Tom邀请A、B加入了群聊.
     */
    public static String getInviteJoinMsg(String inviterName, String memberNames) {
        return StringUtils.concat(inviterName, "邀请", memberNames, "加入了群聊");
    }

    /**
     * Builds the removal notice. For example, Tom with A gives Tom将A移出了群聊.
     */
    public static String getRemoveMemberMsg(String inviterName, String memberNames) {
        return StringUtils.concat(inviterName, "将", memberNames, "移出了群聊");
    }

    public static void setImEnabled(boolean enabled) {
        imEnabled = enabled;
    }

    /**
     * Wraps text in double quotes without escaping any quotes already inside it.
     */
    public static String quoteText(String text) {
        return StringUtils.concat("\"", text, "\"");
    }

    /**
     * Loads the friend list over HTTP with an empty user id. The result reaches callback as an
     * ArrayList of IMUserBean.
     */
    public static void fetchAllFriends(final XTBaseBribery callback) {
        ImChatManager.fetchFriends("", false, callback);
    }

    /**
     * The tip message and member notifications are sent before the team is looked up. They
     * therefore go out even when the team is missing from the local cache and the callback gets
     * onFailure. On success the callback is notified before the call screen is launched.
     */
    private static void startTeamAvChat(final Context context, final String teamId, final String chatId, final ArrayList members, final XTBaseBribery callback) {
        sendAvChatTip(context, chatId, teamId, members);
        Team team = NIMSDK.getTeamService().queryTeamBlock(teamId);
        if (team != null) {
            if (callback != null) {
                callback.onSuccess("");
            }
            AvChatLauncher.startTeamCall(context, false, teamId, chatId, members, NIMNameStringGetter.getTeamName(team));
        } else {
            if (callback != null) {
                callback.onFailure("");
            }
        }
    }

    /**
     * Creates the AV room named chatId and continues to startTeamAvChat on success and on the one
     * failure code handled below. Exceptions and any other code report onFailure with an empty
     * string.
     */
    public static void createTeamAvChatRoom(final Context context, final String teamId, final String chatId, final ArrayList members, final XTBaseBribery callback) {
        AVChatManager.getInstance().createRoom(chatId, null, new AVChatCallback<AVChatChannelInfo>() {
            @Override
            public void onSuccess(AVChatChannelInfo channelInfo) {
                startTeamAvChat(context, teamId, chatId, members, callback);
            }

            @Override
            public void onException(Throwable throwable) {
                if (callback != null) {
                    callback.onFailure("");
                }
            }

            @Override
            public void onFailed(int code) {
                // 返回417时同样继续发起
                if (code == 417) {
                    startTeamAvChat(context, teamId, chatId, members, callback);
                    return;
                }
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * Parses the friends response. When data is missing, null or not a JSON object, callback gets
     * an empty list. A '#' array is copied to a 'none' key before the whole JSON is mapped with
     * Gson onto XTHttpResponse of IMUserBeanList; without '#' the JSON is mapped directly. A
     * JSONException, a non-HttpResponse result or an HTTP failure reports onFailure with an empty
     * string.
     */
    private static void fetchFriends(String userId, final boolean fromServer, final XTBaseBribery callback) {
        ImHttpApi.getUserFriends(userId, new XTBaseBribery() {
            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof HttpResponse) {
                    HttpResponse response = (HttpResponse) obj;
                    try {
                        JSONObject json = response.getJson();
                        if (!(json.has("data"))
                                || json.optJSONObject("data") == null
                                || StringUtils.isEmpty(json.optJSONObject("data").toString())) {
                            Logger2.debug(TAG, " getUserFriend = NULL");
                            callback.onSuccess(new ArrayList<IMUserBean>());
                            return;
                        }
                        if (json.has("data") && json.getJSONObject("data").has("#")) {
                            // getJSONArray throws when '#' is not an array, which lands in the
                            // catch below and reports failure.
                            JSONArray data = json.getJSONObject("data").getJSONArray("#");
                            if (data != null) {
                                //把#下的数据放到none字段后再解析
                                json.getJSONObject("data").put("none",data);
                                // The edited JSON is stored on the response and then re-read for
                                // Gson, so the 'none' copy is part of what gets parsed.
                                response.setJson(json);
                                Gson gson = new GsonBuilder().create();
                                XTHttpResponse<IMUserBeanList> allFriendRes = gson.fromJson(response.getJson().toString(), new TypeToken<XTHttpResponse<IMUserBeanList>>() {
                                }.getType());
                                if (allFriendRes != null) {
                                    ArrayList<IMUserBean> friendList = allFriendRes.getData().getList();
                                    if (callback != null) {
                                        callback.onSuccess(friendList);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onFailure("");
                                    }

                                }
                            } else {
                                Logger2.debug(TAG, "parse \"#\" data error");
                                if (callback != null) {
                                    callback.onFailure("");
                                }
                            }
                        } else {
                            XTHttpResponse<IMUserBeanList> allFriendRes = new GsonBuilder().create().fromJson(json.toString(), new TypeToken<XTHttpResponse<IMUserBeanList>>() {
                            }.getType());
                            if (callback != null) {
                                if (allFriendRes != null) {
                                    callback.onSuccess(allFriendRes.getData().getList());
                                } else {
                                    callback.onFailure("");
                                }
                            }
                        }
                    } catch (JSONException e) {
                        if (callback != null) {
                            callback.onFailure("");
                        }
                        e.printStackTrace();
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure(Object obj) {
                super.onFailure(obj);
                if (callback != null) {
                    callback.onFailure("");
                }
            }
        });
    }

    /**
     * Joins nicknames with '、'. For example, nicknames A, B, C give A、B、C, and an empty list gives
     * an empty string.
     */
    public static String joinNickNames(List<IMUserBean> members) {
        String names = "";
        for (int i = 0; i < members.size(); i++) {
            if (i == 0) {
                names = members.get(i).getUserNickName();
            } else {
                names = StringUtils.concat(names, "、", members.get(i).getUserNickName());
            }
        }
        return names;
    }

    /**
     * Registers both status observers and initialises the user session. It then installs into
     * AvChatLauncher a target carrying mainAppActivity, plus user and team display-name providers;
     * sendAvChatTip reads the team provider through getTeamDataProvider. Finally it enables the
     * session helpers for the current user id.
     */
    public static void initImSdk(final Context context, Class mainAppActivity, int idOfSmallIcon) {
        Logger2.debug(TAG, "NIMClient ImInitConifg ------");
        observeOnlineStatus2();
        observeLoginSyncStatus();
        ImUserSession.init(context);//初始化配置

        ActivityTarget target = new ActivityTarget() {
            @Override
            public void open(Context context) {
            }
        };
        target.activityClass = mainAppActivity;
        target.requestCode = idOfSmallIcon;
        AvChatLauncher.init(target, new NameLookupHandler());
        AvChatLauncher.setUserInfoProvider(new IUserInfoProvider() {

            @Override
            public String getUserDisplayName(String account) {
                return NIMUserNameGetter.getShowNameBlock(account, "");
            }

            @Override
            public UserInfo getUserInfo(String account) {
                return NIMSDK.getUserService().getUserInfo(account);
            }
        });
        AvChatLauncher.setTeamDataProvider(new ITeamDataProvider() {
            @Override
            public String getDisplayNameWithoutMe(String teamId, String account) {
                return NIMUserNameGetter.getShowNameWithOutMeBlock(account, teamId);
            }

            @Override
            public String getTeamMemberDisplayName(String teamId, String account) {
                return NIMUserNameGetter.getShowNameBlock(account, teamId);
            }
        });
        ImUserSession.setEnabled(true);
        ImUserSession.setUserId(UserManager.getInstance().getUserBean().getUserId());
        ImSessionHelper.getInstance().setEnabled(true);
    }

    /**
     * Selects the test or production environment, then calls NIMClient.init with the saved login
     * pair, or null, and with options from buildSdkOptions. The SDK storage folder is therefore
     * fixed by whichever app user is current when this runs.
     */
    public static void initNim(boolean isTest, Class entance, int idOfSmallIcon){
        ImEnvironmentConfig.switchEnvironment(isTest);//选择环境
        Logger2.debug(TAG, "NIMClient init ------");
        NIMClient.init(XTBaseApplication.getInstance(), getSavedLoginInfo(), buildSdkOptions(entance,idOfSmallIcon));
    }

    /**
     * Stores the pair under keys suffixed with the app user id, mirroring getSavedLoginInfo.
     */
    private static void saveLoginInfo(final String account, final String token) {
        PreferenceUtils.putString(XTBaseApplication.getInstance().getApplicationContext(), LOGIN_ACCOUNT_KEY+UserManager.getInstance().getUserId2(), account);
        PreferenceUtils.putString(XTBaseApplication.getInstance().getApplicationContext(), LOGIN_TOKEN_KEY+UserManager.getInstance().getUserId2(), token);
    }

    /**
     * Queries users by account ids. A non-200 code or a body that does not parse ends silently. On
     * success it sets the group-data flag and posts a type_im_init_group_member NIMNetworkEvent.
     * HTTP failures only reach the base handler.
     */
    public static void loadGroupMembers(List<String> accIds) {
        ImHttpApi.queryFriendsByIds(accIds, new XTBaseBribery() {
            @Override
            public void onSuccess(Object o) {
                HttpResponse response = (HttpResponse) o;
                if (response.getCode() != 200) {
                    return;
                }
                UserInGroupBean users = JsonUtils.fromJson(response.getData(), UserInGroupBean.class);
                if (users == null || users.getData() == null) {
                    return;
                }
                Logger2.debug(TAG, "got all size = " + users.getIMUsers().size());
                PreferenceUtils.putBoolean(XTBaseApplication.getInstance(), GROUP_DATA_GOT_KEY, true);
                EventBus.getDefault().post(new NIMNetworkEvent("type_im_init_group_member"));
            }

            @Override
            public void onFailure(Object o) {
                super.onFailure(o);
            }
        });
    }

    /**
     * Replaces every occurrence of the own nickname, turned into a regex by ImStringUtils.toRegex,
     * with 你. For example, with nickname Tom, Tom邀请Ann becomes 你邀请Ann.
     */
    public static String replaceSelfNickname(String name) {
        return name.replaceAll(ImStringUtils.toRegex(UserManager.getInstance().getUserBean().getNickName()), "你");
    }

    public static boolean isOutgoing(IMMessage message) {
        return message.getDirect() == MsgDirectionEnum.Out;
    }

    /**
     * Pinning lives in the own user's NIM extension field as IMConvsInfoEx JSON. The cached
     * extension is parsed, or a fresh object is used when it does not parse; then the session's
     * top flag is set and the whole extension is written back. Without cached user info the
     * callback fails at once. isSessionTop reads the same field.
     */
    public static void setConvTop(String sessionId, boolean addToTop, final XTBaseBribery callback) {
        NimUserInfo userInfo = NIMSDK.getUserService().getUserInfo(UserManager.getInstance().getUserBean().getUserId());
        if (userInfo == null) {
            if (callback != null)
                callback.onFailure("");
            return;
        }
        IMConvsInfoEx convs = JsonUtils.fromJson(userInfo.getExtension(), IMConvsInfoEx.class);
        if (convs == null) {
            convs = new IMConvsInfoEx();
        }
        convs.setConvTop(sessionId, addToTop);
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
        fields.put(UserInfoFieldEnum.EXTEND, JsonUtils.toJson(convs));
        NIMSDK.getUserService().updateUserInfo(fields).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (callback != null)
                    callback.onSuccess("");
            }

            @Override
            public void onFailed(int i) {
                if (callback != null)
                    callback.onFailure(i);
            }

            @Override
            public void onException(Throwable throwable) {
                if (callback != null)
                    callback.onFailure(throwable.getMessage());
            }
        });
    }

    /**
     * Assembles the SDK options: notification entrance and small icon from the arguments, a green
     * notification light, the mix-push ids and certificate names, a per-user storage root,
     * attachment preloading, and a user-info provider that names message senders through
     * getDisplayName.
     */
    public static SDKOptions buildSdkOptions(Class mainAppActivity, int idOfSmallIcon) {
        SDKOptions options = new SDKOptions();
        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        statusBarNotificationConfig.notificationEntrance = mainAppActivity; // 点击通知栏跳转到该Activity
        statusBarNotificationConfig.notificationSmallIconId = idOfSmallIcon;
        statusBarNotificationConfig.ledARGB = Color.GREEN;                // 通知灯光的颜色
        statusBarNotificationConfig.ledOnMs = 1000;                       // 闪烁时灯光持续时间
        statusBarNotificationConfig.ledOffMs = 1500;

        MixPushConfig mixPushConfig = new MixPushConfig();
        mixPushConfig.xmAppId = XM_APP_ID;
        mixPushConfig.xmAppKey = XM_APP_KEY;
        mixPushConfig.xmCertificateName = XM_CERT_NAME;
        mixPushConfig.hwCertificateName = HW_CERT_NAME;
        options.mixPushConfig = mixPushConfig;

        options.statusBarNotificationConfig = statusBarNotificationConfig;

        // 数据目录按用户区分，没有用户时使用temp
        String userId = UserManager.getInstance().getUserBean().getUserId();
        // For user id u1 the root becomes CACHE_ROOT_PATH + u1 + IM_DIR, that is
        // .../ralreno/cache/u1/im/.
        String userDir = !StringUtils.isNotEmpty(userId) ? "temp" : userId;
        options.sdkStorageRootPath = StringUtils.concat(CACHE_ROOT_PATH, userDir, IM_DIR);

        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;

        // 用户资料提供者，用于新消息通知栏中显示消息来源的昵称
        options.userInfoProvider = new UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String account) {
                return NIMSDK.getUserService().getUserInfo(account);
            }

            @Override
            public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
                // P2P senders get their friend alias or user name, team senders get their team
                // nickname in sessionId, and any other session type gets an empty name.
                if (sessionType == SessionTypeEnum.P2P) {
                    return getDisplayName(account, sessionType, "");
                } else if (sessionType == SessionTypeEnum.Team) {
                    return getDisplayName(account, sessionType, sessionId);
                }
                return "";
            }

            @Override
            public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String s) {
                return null;
            }
        };

        return options;
    }

    /**
     * Formats seconds as mm:ss below an hour and as h:mm:ss from an hour on, with hours unpadded.
     * For example, 45 gives 00:45 and 125 gives 02:05. For 3725, the hour is 1, the minute is
     * 125/60 = 2 and the second is 5, so the result is 1:02:05. Negative values fall into the
     * first branch.
     */
    public static String formatDuration(int seconds) {
        StringBuffer sb = new StringBuffer();
        DecimalFormat df = new DecimalFormat("#00");
        if(seconds < ONE_MINUTE_SECONDS) {
            sb.append("00").append(":").append(df.format(seconds));
        } else if(seconds >= ONE_MINUTE_SECONDS && seconds < ONE_HOUR_SECONDS) {
            int minute = seconds / ONE_MINUTE_SECONDS;
            int second = seconds % ONE_MINUTE_SECONDS;
            sb.append(df.format(minute)).append(":").append(df.format(second));
        } else {
            int hour = seconds / ONE_HOUR_SECONDS;
            int minute = (seconds % ONE_HOUR_SECONDS) / ONE_MINUTE_SECONDS;
            int second = ((seconds % ONE_HOUR_SECONDS) % ONE_MINUTE_SECONDS);
            sb.append(hour).append(":").append(df.format(minute)).append(":").append(df.format(second));
        }

        return sb.toString();
    }

    /**
     * All lookups are local. P2P prefers a non-empty friend alias, then the cached user name. Team
     * returns only a non-empty team nickname, with no fallback to the user name. Every miss yields
     * an empty string.
     */
    public static String getDisplayName(String account, SessionTypeEnum sessionType, String sessionId) {
        // 点对点返回好友备注或用户名，群聊返回群昵称
        if (sessionType == SessionTypeEnum.P2P) {
            Friend friend = NIMSDK.getFriendService().getFriendByAccount(account);
            if (friend != null && StringUtils.isNotEmpty(friend.getAlias())) {
                return friend.getAlias();
            } else {
                UserInfo userInfo = NIMSDK.getUserService().getUserInfo(account);
                if (userInfo != null) {
                    return userInfo.getName();
                }
            }
        } else if (sessionType == SessionTypeEnum.Team) {
            TeamMember teamMember = NIMSDK.getTeamService().queryTeamMemberBlock(sessionId, account);
            if (teamMember != null && StringUtils.isNotEmpty(teamMember.getTeamNick())) {
                return teamMember.getTeamNick();
            }
        }

        return "";
    }

    /**
     * True for any direction other than Out.
     */
    public static boolean isIncoming(IMMessage message) {
        return !isOutgoing(message);
    }

    /**
     * Returns the existing recent contact, or creates an empty one stamped with the current time.
     */
    public static RecentContact getRecentContact(String contactId, SessionTypeEnum sessionType) {
        RecentContact recent = NIMSDK.getMsgService().queryRecentContact(contactId, sessionType); //查询最近会话，不存在时创建空会话
        if (recent == null) {
            recent = NIMSDK.getMsgService().createEmptyRecentContact(contactId, sessionType, 0, System.currentTimeMillis(), true);
            return recent;
        } else {
            return recent;
        }
    }

    /**
     * Login is started without waiting, so the chat below may open before it finishes. Only the
     * first message in the SDK's notification extra decides the target. A P2P session whose id
     * contains CALL_USER_PREFIX opens the customer-service flow, and any other session opens
     * ChatActivity.
     */
    public static void handleNotificationIntent(final BaseActivity activity, Intent intent) {
        //未登录时先登录
        if(ImChatManager.isUnlogin()){
            ImChatManager.loginWithSign(null);
        }

        if (intent != null) {
            ArrayList<IMMessage> imMessageList = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            if (imMessageList != null && imMessageList.size() > 0) {
                if (imMessageList.get(0).getSessionType() == SessionTypeEnum.P2P && imMessageList.get(0).getSessionId().contains(CALL_USER_PREFIX)) {
                    openCustomService(activity);
                } else {
                    ChatActivity.startChat(activity, imMessageList.get(0).getSessionType(), imMessageList.get(0).getSessionId());
                }
            }
        }
    }

    /**
     * Switches to the main thread because both outcomes touch UI. A CustomServiceBean opens an
     * internal P2P chat with its user id, work id and prompt message. Anything else, including the
     * Integer that fetchCustomServiceIds sends on failure, shows CustomServiceDialog.
     */
    private static void openCustomService(final BaseActivity activity) {
        fetchCustomServiceIds(activity,new XTBaseBribery() {
            @Override
            public void onSuccess( final Object model) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if(model==null||!(model instanceof CustomServiceBean)) {
                            CustomServiceDialog customServiceDialog = new CustomServiceDialog(activity);
                            customServiceDialog.show();
                        }else {
                            CustomServiceBean bean=(CustomServiceBean)model;
                            ChatActivity.startChatInternal(activity, bean.getData().getUserId(), SessionTypeEnum.P2P, null, true,bean.getData().getWorkId(),bean.getData().getPromptMsg());
                        }
                    }
                });

            }
        });

    }


    /**
     * Parses the cached own user's extension as IMConvsInfoEx and returns true when any pinned
     * entry's session id equals sessionId. No cached info, an empty extension or an empty pinned
     * list gives false.
     */
    public static boolean isSessionTop(String sessionId) {
        NimUserInfo userInfo = NIMSDK.getUserService().getUserInfo(UserManager.getInstance().getUserBean().getUserId());
        if (userInfo != null) {
            String ex = userInfo.getExtension();
            Logger2.debug(TAG, "USERINFO ex= " + ex);
            if (StringUtils.isNotEmpty(ex)) {
                IMConvsInfoEx convs = JsonUtils.fromJson(ex, IMConvsInfoEx.class);
                if (convs != null && convs.getTop() != null && convs.getTop().size() > 0) {
                    for (int i = 0; i < convs.getTop().size(); i++) {
                        if (convs.getTop().get(i).getSessionId().equals(sessionId)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * On a 200 response that parses into CustomServiceBean, its call-user id string is saved for
     * getCustomServiceIds and the bean is passed on. Every other outcome, HTTP failure included,
     * still goes to callback.onSuccess but with a fixed Integer, so callers must check the type.
     * callback must not be null.
     */
    public static void fetchCustomServiceIds(final Context context, final XTBaseBribery callback) {
        ImHttpApi.requestCallCenter(new XTBaseBribery(){

            @Override
            public void onSuccess(Object o) {
                if (o instanceof HttpResponse) {
                    HttpResponse response = (HttpResponse) o;
                    if (response.getCode() == 200) {
                        CustomServiceBean bean = JsonUtils.fromJson(response.getData(), CustomServiceBean.class);
                        if (bean != null) {
                            // The raw string is stored as received. getCustomServiceIds strips
                            // brackets and quotes when reading it.
                            PreferenceUtils.putString(context, CUSTOM_SERVICE_IDS_KEY, bean.getData().getCallUserIds());
                                callback.onSuccess(bean);
                                return;
                        }
                    }

                }
                callback.onSuccess(new Integer(520013002));
                return;
            }
            @Override
            public void onFailure(Object o) {
                super.onFailure(o);
                callback.onSuccess(new Integer(520013002));
                return;
            }
        });

    }

    /**
     * Sends the team a tip message with history, roaming and push disabled. Each member then gets
     * a P2P custom notification carrying the call content from buildAvChatContent, plus push text.
     * setSendToOnlineUserOnly(false) lets the notification reach members who are offline too.
     */
    private static void sendAvChatTip(Context context, String channelName, String teamId, List<String> members) {
        IMMessage tipMessage = MessageBuilder.createTipMessage(teamId, SessionTypeEnum.Team);
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = false;
        config.enableRoaming = false;
        config.enablePush = false;
        // The team data provider is installed by initImSdk, so that must have run before a call
        // starts.
        String selfName = AvChatLauncher.getTeamDataProvider().getDisplayNameWithoutMe(teamId, UserManager.getInstance().getUserBean().getUserId());
        tipMessage.setContent(selfName + context.getString(R.string.t_avchat_start));
        tipMessage.setConfig(config);
        NIMSDK.getMsgService().sendMessage(tipMessage, false);

        // 给每个成员发送自定义通知
        List<String> tipReceivers = members;
        String teamName = NIMNameStringGetter.getTeamName(teamId);
        String session = ImSessionHelper.getInstance().buildAvChatContent(channelName, teamId, members, teamName);
        String avChatTip = session;
        CustomNotificationConfig onlineOnly = new CustomNotificationConfig();
        onlineOnly.enablePush = true;
        onlineOnly.enablePushNick = false;
        onlineOnly.enableUnreadCount = true;
        for (String account : tipReceivers) {
            CustomNotification notification = new CustomNotification();
            notification.setSessionId(account);
            notification.setSessionType(SessionTypeEnum.P2P);
            notification.setConfig(onlineOnly);
            notification.setContent(avChatTip);
            notification.setApnsText(selfName + context.getString(R.string.t_avchat_push_content));
            notification.setSendToOnlineUserOnly(false);
            NIMClient.getService(MsgService.class).sendCustomNotification(notification);
        }
    }

    /**
     * Collects messages for every customer-service id and returns them sorted by time. Ids come
     * from getCustomServiceIds, and an empty array returns an empty list at once. Otherwise one
     * HistoryQueryTask per id appends into a shared list, and the runner's combined callback sorts
     * it. The runner is initialised with the task count before any task is added.
     */
    public static void fetchRecentMessages(final XTBaseBribery callback) {
        final String[] services = ImChatManager.getCustomServiceIds();
        if (services!=null&&services.length<=0) {
            callback.onSuccess(new ArrayList<IMMessage>());
            return;
        }
        int size = services.length;
        final List<IMMessage> messages = new ArrayList<>();//异步
        ImBatchRunner batch = new ImBatchRunner();//异步
        //批量执行并统一回调
        batch.init(size,new XTBaseBribery() {
            @Override
            public void onSuccess(Object object) {
                //排序
                TreeMap<Long, IMMessage> timeTreeMap = new TreeMap<>();
                for (int i = 0; i < messages.size(); i++) {
                    timeTreeMap.put(messages.get(i).getTime(), messages.get(i));
                }
                ArrayList<IMMessage> orderedMessages = new ArrayList<>(timeTreeMap.values());//有序的信息

                if (callback != null)
                    callback.onSuccess(orderedMessages);
            }

            @Override
            public void onFailure(Object o) {
                super.onFailure(o);
                if (callback != null)
                    callback.onFailure(o);
            }
        });
        for (int i = 0; i < size ; i++) {
            // Each task gets the runner's counter and one session id. Its callback appends the
            // returned list into messages.
            HistoryQueryTask task= new HistoryQueryTask(batch.getCounter(), services[i], new XTBaseBribery() {
                @Override
                public void onSuccess(Object o) {
                    messages.addAll((List<IMMessage>)o);
                }
            });
            batch.add(task);
        }
    }


    /**
     * Looks the message up locally by uuid first. An empty result or a failure code falls back to
     * fetchHistoryMessage, while an exception fails at once. callback must not be null.
     */
    public static void queryMessageByUuid(final String uuid, final String sessionId, final int sessionType, final long time, XTBaseBribery resultCallback) {
        final XTBaseBribery callback =resultCallback;
        NIMSDK.getMsgService().queryMessageListByUuid(Arrays.asList(uuid)).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> imMessages) {
                if (imMessages == null || imMessages.size() <= 0) {
                    ImChatManager.fetchHistoryMessage(uuid, sessionId, sessionType, time, callback);
                } else {
                    // Only the first local match is passed on.
                    callback.onSuccess(imMessages.get(0));

                }
            }

            @Override
            public void onFailed(int code) {
                ImChatManager.fetchHistoryMessage(uuid, sessionId, sessionType, time, callback);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onFailure(exception);
            }
        });
    }

    public static void fetchHistoryMessage(final String uuid, String sessionId, int sessionType, long time, final XTBaseBribery callback) {
        // Anchors one millisecond after time and pulls a single older message, so the message
        // stamped at time is the first candidate; for example, time 1000 anchors at 1001. The
        // result is accepted only if its uuid matches; otherwise onFailure gets an empty string.
        IMMessage anchor = MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.typeOfValue(sessionType), time + 1);
        NIMSDK.getMsgService().pullMessageHistoryEx(anchor, 0, 1, QueryDirectionEnum.QUERY_OLD, false).setCallback(new RequestCallback<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> list) {
                if (list != null && list.size() > 0 && uuid.equals(list.get(0).getUuid())) {
                    callback.onSuccess(list.get(0));
                } else {
                    callback.onFailure("");
                }
            }

            @Override
            public void onFailed(int i) {
                callback.onFailure(i);
            }

            @Override
            public void onException(Throwable throwable) {
                callback.onFailure(throwable);
            }
        });
    }

    public static String attachmentToJson(MsgAttachment attachment) {
        // Delegates serialisation to the attachment's own toJson with false as argument.
        return attachment.toJson(false);
    }
}
