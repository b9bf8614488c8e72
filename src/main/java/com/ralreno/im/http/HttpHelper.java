/*
 * Central HTTP sender. It builds full URLs by prefixing paths with configured base URLs and sends
 * XTRequest objects as GET, POST, PUT or DELETE through NetRequestSender. Each sender passes
 * responses through handleErrorStatus, which takes over 401, 403 and 500 by opening login or
 * showing a message, queueing a token refresh, or failing on the UI thread. Otherwise the raw
 * HttpResponse goes to the caller's XTBaseBribery, or, in sendWithCallback, a parsed BaseHttpBean
 * goes to an HttpCallback. Each sender checks the callback for null before calling it.
 */
package com.ralreno.im.http;

import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.net.NetRequestSender;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.net.model.HttpCallback;
import cn.talririx.library.net.model.XTBaseHttpResponse;
import cn.talririx.library.net.request.XTRequest;
import cn.talririx.library.tool.tool.ThreadUtils;
import cn.talririx.library.tool.tool.XTBaseBribery;

import app.route.EcarServiceLoader;
import app.route.RouteNavigator;

import com.ralreno.im.config.ApiPaths;
import com.ralreno.im.config.ImEnvironmentConfig;
import com.ralreno.im.utils.JsonUtils;

import listener.RequestListener;
import response.HttpResponse;
import com.bridevo.logger.Logger2;

/**
 * 网络请求管理类
 */
public class HttpHelper {

    /**
     * Three builders read fixed base URLs from ApiPaths and two read ImEnvironmentConfig instead;
     * only buildCurrentCloudUrl is public.
     */
    static String buildCloudApiUrl(String urlPath) {
        return joinUrl(ApiPaths.cloudApiUrl, urlPath);
    }

    static String buildCurrentAppApiUrl(String urlPath) {
        return joinUrl(ImEnvironmentConfig.currentAppApiUrl, urlPath);
    }

    static String buildEcommerceApiUrl(String urlPath) {
        return joinUrl(ApiPaths.ecommerceApiUrl, urlPath);
    }

    public static String buildCurrentCloudUrl(String urlPath) {
        return joinUrl(ImEnvironmentConfig.currentCloudApiUrl, urlPath);
    }

    static String buildAppApiUrl(String urlPath) {
        return joinUrl(ApiPaths.appApiUrl, urlPath);
    }

    /**
     * Plain concatenation with no slash added or removed, so each path is passed with its leading
     * slash. The cloud base plus /sitechid/v2/refreshtoken is also the exact string that
     * handleErrorStatus compares against.
     */
    private static String joinUrl(String baseUrl, String pathTemplate) {
        return String.format("%s%s", baseUrl, pathTemplate);
    }

    /**
     * 发送get请求
     */
    public static void sendRequest(XTRequest request,
                                   XTBaseBribery bribery) {
        new NetRequestSender().getRequest(request, new RequestListener() {

            @Override
            public void onFailure(Exception e) {
                if (bribery != null) {
                    bribery.onFailure(e);
                }
            }

            @Override
            public void onResponse(HttpResponse response) {
                // A response reaches onSuccess only when handleErrorStatus returns false, that is,
                // for every code except 401, 403 and 500, including other 4xx and 5xx codes.
                if (handleErrorStatus(response, request, bribery)) return;
                if (bribery != null) {
                    bribery.onSuccess(response);
                }
            }
        });
    }

    static String passThrough(String urlStr) {
        return urlStr;
    }

    /**
     * 发送post请求, 失败时记录异常
     */
    public static void sendRequestLogged(XTRequest request,
                                         XTBaseBribery bribery) {
        // Same flow as sendRequest, but the request is POSTed and transport exceptions are logged
        // before being forwarded.
        new NetRequestSender().post(request, new RequestListener() {

            @Override
            public void onFailure(Exception e) {
                Logger2.log(e);
                if (bribery != null) {
                    bribery.onFailure(e);
                }
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (handleErrorStatus(response, request, bribery)) return;
                if (bribery != null) {
                    bribery.onSuccess(response);
                }
            }
        });
    }

    /**
     * 发送put请求, 主体作为请求参数
     */
    public static void sendRequestDefault(XTRequest request, XTBaseBribery bribery) {
        sendRequestMode(request, false, bribery);
    }

    /**
     * 发送put请求, 指定主体作为请求参数还是url参数
     */
    public static void sendRequestMode(XTRequest request, boolean paramsInUrl,
                                       XTBaseBribery bribery) {
        RequestListener listener = new RequestListener() {

            @Override
            public void onFailure(Exception e) {
                Logger2.log(e);
                if (bribery != null) {
                    bribery.onFailure(e);
                }
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (handleErrorStatus(response, request, bribery)) return;
                if (bribery != null) {
                    bribery.onSuccess(response);
                }
            }
        };
        // true sends the parameters in the URL; false uses the library's plain put.
        if (paramsInUrl)
            new NetRequestSender().putWithParamsInUrl(request, listener);
        else
            new NetRequestSender().put(request, listener);
    }

    /**
     * 发送get请求, 结果解析为BaseHttpBean交给callback
     */
    public static <T> void sendWithCallback(XTRequest request, final HttpCallback<T> callback) {
        new NetRequestSender().getRequest(request, new RequestListener() {

            @Override
            public void onFailure(Exception e) {
                // Transport failures go straight to onFail without logging.
                if (callback != null) {
                    callback.onFail(e);
                }
            }

            @Override
            public void onResponse(HttpResponse response) {
                // This wrapper is used only when handleErrorStatus takes over: it goes to the
                // token refresh queue on 403 and is failed on 500. A 401 calls neither method. Its
                // onSuccess reads the response it receives, falling back to the one captured here.
                XTBaseBribery bribery = new XTBaseBribery() {
                    @Override
                    public void onFailure(Object reason) {
                        super.onFailure(reason);
                        if (callback != null) {
                            callback.onFail(reason);
                        }
                    }

                    @Override
                    public void onSuccess(Object object) {
                        if (callback != null) {
                            HttpResponse result = object instanceof HttpResponse ? (HttpResponse) object : response;
                            BaseHttpBean info = JsonUtils.fromJson(result.getBody(), BaseHttpBean.class);
                            callback.onSuccess(result.getCode(), info, result);
                        }
                    }
                };

                if (handleErrorStatus(response, request, bribery)) return;

                // For any code other than 401, 403 and 500, the body is parsed into a BaseHttpBean
                // and passed along with the status code and the raw response.
                if (callback != null) {
                    BaseHttpBean info = JsonUtils.fromJson(response.getBody(), BaseHttpBean.class);
                    callback.onSuccess(response.getCode(), info, response);
                }
            }
        });
    }

    /**
     * 发送删除请求, 主体作为请求参数
     */
    public static void sendRequestSimple(XTRequest request,
                                         XTBaseBribery bribery) {
        sendRequestOptional(request, false, bribery);
    }

    /**
     * 发送删除请求, 指定主体作为请求参数还是url参数
     */
    public static void sendRequestOptional(XTRequest request,
                                           boolean paramsInUrl, XTBaseBribery bribery) {
        RequestListener listener = new RequestListener() {

            @Override
            public void onFailure(Exception e) {
                Logger2.log(e);
                if (bribery != null) {
                    bribery.onFailure(e);
                }
            }

            @Override
            public void onResponse(HttpResponse response) {
                if (handleErrorStatus(response, request, bribery)) return;
                if (bribery != null) {
                    bribery.onSuccess(response);
                }
            }
        };
        // DELETE variant, where the flag chooses between URL parameters and the library's plain
        // delete.
        if (paramsInUrl)
            new NetRequestSender().deleteParamsInUrl(request, listener);
        else
            new NetRequestSender().delete(request, listener);
    }

    /**
     * 统一处理401、403和500错误
     */
    private static boolean handleErrorStatus(HttpResponse response, XTRequest request, XTBaseBribery bribery) {
        // Returns true when it has taken over the response, and every caller then returns without
        // calling onSuccess. It returns false for all codes other than 403, 401 and 500.
        switch (response.getCode()) {
            case 403: // 需要刷新token

                // A 403 from the refresh-token request itself is not queued for another refresh.
                // Instead the body code decides: 10008010 shows the server's message, and any
                // other code or a null parse result opens login.
                if (request != null && HttpHelper.buildCurrentCloudUrl("/sitechid/v2/refreshtoken").equals(request.getRequestUrl())) {
                    XTBaseHttpResponse httpResponse = JsonUtils.fromJson(response.getBody(), XTBaseHttpResponse.class);
                    if (httpResponse != null && httpResponse.getCode() == 10008010) {
                        EcarServiceLoader.getEcarService().showMessage(httpResponse.getMessage());
                    } else {
                        logout();
                    }
                } else {
                    // Any other 403 hands the request and its callback to TokenRefreshManager, and
                    // the callback is not called here.
                    TokenRefreshManager.getInstance().enqueueRefresh(request, bribery);
                }
                return true;

            case 401:
                // A 401 is treated like a 403 on the refresh request, whatever the URL, and never
                // reaches the bribery.
                XTBaseHttpResponse httpResponse = JsonUtils.fromJson(response.getBody(), XTBaseHttpResponse.class);
                if (httpResponse != null && httpResponse.getCode() == 10008010) {
                    EcarServiceLoader.getEcarService().showMessage(httpResponse.getMessage());
                } else {
                    logout();
                }
                return true;
            case 500:

                // Posted to the UI thread because it dismisses the shared progress dialog. The
                // bribery then fails with a generic service-error exception.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ProgressDialogHelper.getInstance().dismissProgress();
                        if (bribery != null) {
                            bribery.onFailure(new Exception("服务异常"));
                        }
                    }
                });
                return true;
        }
        return false;
    }


    /**
     * 退出登陆
     */
    private static void logout() {
        // Only opens the login screen; nothing else happens here.
        RouteNavigator.openLoginActivity();
    }

    /**
     * 获取粉丝列表
     */
    public static void fetchFans(String userId, int pageNo, XTBaseBribery bribery) {
        XTRequest request = new XTRequest(buildAppApiUrl("/forum/v1/app/follow/getFans"));
        request.addRequestParam("userId", userId);
        request.addRequestParam("pageNo", String.valueOf(pageNo));
        // The page size is fixed at 100, and pageNo is sent as given with no check on its range.
        request.addRequestParam("pageSize", String.valueOf(100));
        HttpHelper.sendRequest(request, bribery);
    }

    /**
     * 获取消息盒子信息
     */
    public static void fetchMessageBox(int userId, XTBaseBribery bribery) {
        // The path keeps its %s through joinUrl because it is passed there as an argument; the
        // outer format then fills it in. For example, userId 42 gives the cloud base followed by
        // /ralreno-message/v1/message-box/42.
        XTRequest request = new XTRequest(String.format(buildCurrentCloudUrl("/ralreno-message/v1/message-box/%s"), userId));
        // Sent as PUT through sendRequestDefault, so it gets the same status handling and failure
        // logging as other PUTs.
        HttpHelper.sendRequestDefault(request, bribery);
    }
    
}
