/*
 * Builds request URLs from the hosts held in EnvironmentConfig, sends XTRequest objects through a
 * fresh NetRequestSender, and routes every reply through handleErrorResponse before it reaches the
 * caller. The execute and send methods differ in which NetRequestSender call they use (getRequest,
 * post, put or delete) and in whether transport errors are logged; all hand the raw HttpResponse
 * to an XTBaseBribery. The protected request methods wrap a typed HttpCallback2 in a bribery that
 * parses the body with fastjson into a BaseHttpBean whose type argument is built at runtime.
 * Status 401, 403 and 500 are consumed centrally, which can clear the session, queue the request
 * with RefreshTokenManager, or report a failure.
 */
package com.ralreno.ecar.net;

import android.content.Context;

import app.security.SignUtils;

import callback.HttpCallback2;
import listener.RequestListener;
import response.HttpResponse;
import com.bridevo.logger.Logger2;

import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.net.NetRequestSender;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.net.model.XTBaseHttpResponse;
import cn.talririx.library.net.request.XTRequest;
import cn.talririx.library.tool.tool.ThreadUtils;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.ralreno.ecar.app.EcarApplication;
import com.ralreno.ecar.app.LogoutManager;
import com.ralreno.ecar.module.user.ServiceTimestampBean;
import com.ralreno.ecar.module.user.RefreshTokenManager;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 请求公共辅助类
 */
public class RequestHelper {

    /**
     * The host is read on each call, so the URL reflects the environment at the time of this call,
     * not at send time.
     */
    protected static String buildCloudUrl(String path) {
        return formatUrl(EnvironmentConfig.currentCloudApiUrl, path);
    }

    protected static String buildEcommerceUrl(String path) {
        return formatUrl(EnvironmentConfig.currentEcommerceApiUrl, path);
    }

    /**
     * mockApiUrl changes only through EnvironmentConfig.useServer; the alpha switch leaves it as
     * is.
     */
    protected static String buildMockUrl(String path) {
        return formatUrl(EnvironmentConfig.mockApiUrl, path);
    }

    /**
     * Sends through executeRequestLogged, i.e. NetRequestSender.post, and parses the body as
     * BaseHttpBean of dataClass.
     */
    protected static <T> void requestObjectLogged(XTRequest request, Class<T> dataClass, HttpCallback2<T> callback) {
        executeRequestLogged(request, parseObjectCallback(request, dataClass, callback));
    }

    /**
     * Parses the body as BaseHttpBean of List<itemClass>, the same as requestList, but sends
     * through executeRequestLogged (post) instead of getRequest.
     */
    protected static <T> void requestNestedList(XTRequest request, Class itemClass, HttpCallback2<T> callback) {
        executeRequestLogged(request, parseListCallback(request, itemClass, callback));
    }

    protected static String buildAppUrl(String path) {
        return formatUrl(EnvironmentConfig.currentAppApiUrl, path);
    }

    /**
     * Sent via getRequest; the body parses as BaseHttpBean of LinkedHashMap<keyClass,
     * List<itemClass>>, not a flat map; requestMapAsync gives the flat form.
     */
    protected static <T> void requestMap(XTRequest request, Class keyClass, Class itemClass, HttpCallback2<T> callback) {
        executeRequest(request, parseNestedListCallback(request, keyClass, itemClass, callback));
    }

    /**
     * Failures reach callback.onFailure as an empty string, dropping the exception or reply
     * object; the same holds in the other parse callbacks.
     */
    private static <T> XTBaseBribery parseNestedListCallback(XTRequest request, Class keyClass, Class itemClass, HttpCallback2<T> callback) {
        return new XTBaseBribery() {
            @Override
            public void onFailure(Object obj) {
                if (callback != null) {
                    callback.onFailure("");
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof HttpResponse) {
                    HttpResponse httpResponse = (HttpResponse) obj;
                    if (callback != null) {
                        // LinkedHashMap keeps keys in the order fastjson reads them, e.g. a JSON
                        // object with keys "A" then "B" yields a map iterating A then B, each
                        // mapped to a List of itemClass.
                        ParameterizedTypeImpl listType = new ParameterizedTypeImpl(new Type[]{itemClass}, null, List.class);
                        ParameterizedTypeImpl mapType = new ParameterizedTypeImpl(new Type[]{keyClass, listType}, null, LinkedHashMap.class);
                        // Unlike parseObjectCallback there is no try here, so a parse exception
                        // escapes onSuccess rather than reaching callback.onError.
                        callback.onSuccess(httpResponse.getCode(), (BaseHttpBean) JSON.parseObject(httpResponse.getBody(), new ParameterizedTypeImpl(new Type[]{mapType}, null, BaseHttpBean.class)), httpResponse);
                    }
                } else if (callback != null) {
                    callback.onFailure("");
                }
            }
        };
    }

    private static <T> XTBaseBribery parseMapCallback(XTRequest request, Class keyClass, Class valueClass, HttpCallback2<T> callback) {
        return new XTBaseBribery() {
            @Override
            public void onFailure(Object obj) {
                if (callback != null) {
                    callback.onFailure("");
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof HttpResponse) {
                    HttpResponse httpResponse = (HttpResponse) obj;
                    if (callback != null) {
                        ParameterizedTypeImpl keyType = new ParameterizedTypeImpl(new Type[]{keyClass}, null, keyClass);
                        ParameterizedTypeImpl valueType = new ParameterizedTypeImpl(new Type[]{valueClass}, null, valueClass);
                        // Parses the body into a BaseHttpBean whose type argument is a Map of the
                        // key and value types built above.
                        callback.onSuccess(httpResponse.getCode(), (BaseHttpBean) JSON.parseObject(httpResponse.getBody(), new ParameterizedTypeImpl(new Type[]{new ParameterizedTypeImpl(new Type[]{keyType, valueType}, null, Map.class)}, null, BaseHttpBean.class)), httpResponse);
                    }
                } else if (callback != null) {
                    callback.onFailure("");
                }
            }
        };
    }

    /**
     * Sent via getRequest; the body is parsed as BaseHttpBean<List<itemClass>>.
     */
    protected static <T> void requestList(XTRequest request, Class itemClass, HttpCallback2<T> callback) {
        executeRequest(request, parseListCallback(request, itemClass, callback));
    }

    private static <T> XTBaseBribery parseListCallback(XTRequest request, Class itemClass, HttpCallback2<T> callback) {
        return new XTBaseBribery() {
            @Override
            public void onFailure(Object obj) {
                if (callback != null) {
                    callback.onFailure("");
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof HttpResponse) {
                    HttpResponse httpResponse = (HttpResponse) obj;
                    if (callback != null) {
                        // The runtime type BaseHttpBean<List<itemClass>> is spelled out for
                        // fastjson because erasure removes itemClass from the method signature.
                        ParameterizedTypeImpl listType = new ParameterizedTypeImpl(new Type[]{itemClass}, null, List.class);
                        ParameterizedTypeImpl beanType = new ParameterizedTypeImpl(new Type[]{listType}, null, BaseHttpBean.class);
                        BaseHttpBean bean = (BaseHttpBean) JSON.parseObject(httpResponse.getBody(), beanType);
                        callback.onSuccess(httpResponse.getCode(), bean, httpResponse);
                    }
                } else if (callback != null) {
                    callback.onFailure("");
                }
            }
        };
    }

    private static <T> XTBaseBribery parseObjectCallback(XTRequest request, Class<T> dataClass, HttpCallback2<T> callback) {
        return new XTBaseBribery() {
            @Override
            public void onFailure(Object obj) {
                if (callback != null) {
                    callback.onFailure("");
                }
            }

            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof HttpResponse) {
                    HttpResponse httpResponse = (HttpResponse) obj;
                    if (callback != null) {
                        // Gives fastjson the concrete type BaseHttpBean<dataClass>, which erasure
                        // would otherwise hide.
                        ParameterizedTypeImpl beanType = new ParameterizedTypeImpl(new Class[]{dataClass}, null, BaseHttpBean.class);
                        try {
                            BaseHttpBean bean = (BaseHttpBean) JSON.parseObject(httpResponse.getBody(), beanType);
                            callback.onSuccess(httpResponse.getCode(), bean, httpResponse);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(e);
                        }
                    }
                } else if (callback != null) {
                    callback.onFailure("");
                }
            }
        };
    }

    /**
     * Sent via getRequest; parses the body as a flat map of keyClass to valueClass.
     */
    protected static <T> void requestMapAsync(XTRequest request, Class keyClass, Class valueClass, HttpCallback2<T> callback) {
        executeRequest(request, parseMapCallback(request, keyClass, valueClass, callback));
    }

    /**
     * Sends via NetRequestSender.getRequest; transport errors go straight to bribery.onFailure
     * without logging, and a response reaches onSuccess only when handleErrorResponse returns
     * false. Example: a 404 is not consumed, so onSuccess receives it and has to check the code
     * itself.
     */
    public static void executeRequest(final XTRequest request, final XTBaseBribery bribery) {
        new NetRequestSender().getRequest(request, new RequestListener() {
            @Override
            public void onError(Exception exc) {
                if (bribery != null) {
                    bribery.onFailure(exc);
                }
            }

            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (!RequestHelper.handleErrorResponse(httpResponse, request, bribery)) {
                    if (bribery != null) {
                        bribery.onSuccess(httpResponse);
                    }
                }
            }
        });
    }

    /**
     * Same flow as executeRequest but through NetRequestSender.post, with transport errors logged
     * first.
     */
    public static void executeRequestLogged(final XTRequest request, final XTBaseBribery bribery) {
        new NetRequestSender().post(request, new RequestListener() {
            @Override
            public void onError(Exception exc) {
                Logger2.logError(exc);
                if (bribery != null) {
                    bribery.onFailure(exc);
                }
            }

            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (!RequestHelper.handleErrorResponse(httpResponse, request, bribery)) {
                    if (bribery != null) {
                        bribery.onSuccess(httpResponse);
                    }
                }
            }
        });
    }

    /**
     * Sends with NetRequestSender.put, parameters not in the URL.
     */
    public static void executeRequestDefault(XTRequest request, XTBaseBribery bribery) {
        dispatchRequest(request, false, bribery);
    }

    /**
     * Like requestObjectLogged but sent through getRequest.
     */
    protected static <T> void requestObject(XTRequest request, Class<T> dataClass, HttpCallback2<T> callback) {
        executeRequest(request, parseObjectCallback(request, dataClass, callback));
    }

    private static void dispatchRequest(final XTRequest request, boolean paramsInUrl, final XTBaseBribery bribery) {
        RequestListener listener = new RequestListener() {
            @Override
            public void onError(Exception exc) {
                Logger2.logError(exc);
                if (bribery != null) {
                    bribery.onFailure(exc);
                }
            }

            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (!RequestHelper.handleErrorResponse(httpResponse, request, bribery)) {
                    if (bribery != null) {
                        bribery.onSuccess(httpResponse);
                    }
                }
            }
        };
        // Being private, this has callers only in this class, and executeRequestDefault always
        // passes false, so putWithParamsInUrl is not reached from here.
        if (paramsInUrl) {
            new NetRequestSender().putWithParamsInUrl(request, listener);
        } else {
            new NetRequestSender().put(request, listener);
        }
    }

    /**
     * Sends with NetRequestSender.delete; dispatchSendRequest is only ever called with paramsInUrl
     * false, so deleteParamsInUrl is not reached.
     */
    public static void sendRequest(XTRequest request, XTBaseBribery bribery) {
        dispatchSendRequest(request, false, bribery);
    }

    private static void dispatchSendRequest(final XTRequest request, boolean paramsInUrl, final XTBaseBribery bribery) {
        RequestListener listener = new RequestListener() {
            @Override
            public void onError(Exception exc) {
                Logger2.logError(exc);
                if (bribery != null) {
                    bribery.onFailure(exc);
                }
            }

            @Override
            public void onResponse(HttpResponse httpResponse) {
                if (!RequestHelper.handleErrorResponse(httpResponse, request, bribery)) {
                    if (bribery != null) {
                        bribery.onSuccess(httpResponse);
                    }
                }
            }
        };
        if (paramsInUrl) {
            new NetRequestSender().deleteParamsInUrl(request, listener);
        } else {
            new NetRequestSender().delete(request, listener);
        }
    }

    /**
     * Returns true when the reply has been handled here and must not go to onSuccess. For 401 the
     * body is read as XTBaseHttpResponse: business code 10008010 calls logout with the server
     * message, anything else, including a null parse result, clears the session. For 403, unless
     * the request is the refresh-token call, the request and bribery are handed to
     * RefreshTokenManager; a 403 on the refresh call itself gets the 401 treatment. For 500 a
     * failure is reported on the UI thread. Any other code returns false.
     */
    private static boolean handleErrorResponse(final HttpResponse httpResponse, XTRequest request, final XTBaseBribery bribery) {
        int code = httpResponse.getCode();
        if (code != 401) {
            if (code == 403) {
                // The URL is rebuilt from the current cloud host, so the match holds only if the
                // environment is unchanged since the request was built; a null request is also
                // queued.
                if (request == null || !buildCloudUrl(ApiPaths.refreshTokenPath).equals(request.getRequestUrl())) {
                    RefreshTokenManager.getInstance().enqueue(request, bribery);
                } else {
                    XTBaseHttpResponse response = JSON.parseObject(httpResponse.getBody(), XTBaseHttpResponse.class);
                    if (response == null || response.getCode() != 10008010) {
                        clearSession();
                    } else {
                        logout(response.getMessage());
                    }
                }
                return true;
            } else if (code != 500) {
                return false;
            } else {
                // Dismisses any progress dialog before reporting, on the UI thread, since a 500
                // never reaches the caller's success path.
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
        } else {
            XTBaseHttpResponse response = JSON.parseObject(httpResponse.getBody(), XTBaseHttpResponse.class);
            if (response == null || response.getCode() != 10008010) {
                clearSession();
                return true;
            }
            logout(response.getMessage());
            return true;
        }
    }

    /**
     * Differs from clearSession in calling LogoutManager.kickOut with the message instead of
     * logoutDefault, and in having no try/catch, so an exception here propagates to the caller.
     */
    public static void logout(String message) {
        ((EcarApplication) XTBaseApplication.getInstance()).getCurrentActivity();
        LogoutManager.kickOut(message);
        NetRequestSender.cancelAll2();
        RefreshTokenManager.getInstance().clearRequests();
    }

    /**
     * Any exception from the three steps is logged and swallowed, and a failing step skips the
     * steps after it.
     */
    private static void clearSession() {
        try {
            LogoutManager.logoutDefault();
            NetRequestSender.cancelAll2();
            RefreshTokenManager.getInstance().clearRequests();
        } catch (Exception e) {
            Logger2.logError(e);
        }
    }

    /**
     * Returns the URL unchanged, with no host prefix.
     */
    protected static String passthroughUrl(String url) {
        return url;
    }

    /**
     * Fetches the server timestamp and salt, signs params with them through SignUtils, and passes
     * the signed string, not an HttpResponse, to bribery.onSuccess. A null parse result reports
     * onFailure(""); the cast to HttpResponse holds because executeRequest only passes
     * HttpResponse to onSuccess.
     */
    private static void requestSignedUrl(final Context context, final String params, final XTBaseBribery bribery) {
        fetchTimestamp(new XTBaseBribery() {
            @Override
            public void onSuccess(Object obj) {
                ServiceTimestampBean serviceTimestampBean = JSON.parseObject(((HttpResponse) obj).getBody(), ServiceTimestampBean.class);
                if (serviceTimestampBean != null) {
                    String signParams = SignUtils.sign(context, params, serviceTimestampBean.getData().getTimestamp(), serviceTimestampBean.getData().getSalt());
                    if (bribery != null) {
                        bribery.onSuccess(signParams);
                        return;
                    }
                    return;
                }
                if (bribery != null) {
                    bribery.onFailure("");
                }
            }

            @Override
            public void onFailure(Object obj) {
                super.onFailure(obj);
                if (bribery != null) {
                    bribery.onFailure(obj);
                }
            }
        });
    }

    /**
     * Like requestSignedUrl but hands the parsed ServiceTimestampBean itself to bribery.onSuccess.
     */
    private static void requestTimestamp(final Context context, final XTBaseBribery bribery) {
        fetchTimestamp(new XTBaseBribery() {
            @Override
            public void onFailure(Object obj) {
                super.onFailure(obj);
                if (bribery != null) {
                    bribery.onFailure(obj);
                }
            }

            @Override
            public void onSuccess(Object obj) {
                ServiceTimestampBean serviceTimestampBean = JSON.parseObject(((HttpResponse) obj).getBody(), ServiceTimestampBean.class);
                if (serviceTimestampBean != null) {
                    if (bribery != null) {
                        bribery.onSuccess(serviceTimestampBean);
                        return;
                    }
                    return;
                }
                if (bribery != null) {
                    bribery.onFailure("");
                }
            }
        });
    }

    /**
     * Reads the refresh token from the stored user credential and posts it; the reply runs through
     * handleErrorResponse, where a 403 on this URL skips the refresh queue and ends the session.
     */
    public static void refreshToken(XTBaseBribery bribery) {
        XTRequest request = new XTRequest(buildCloudUrl(ApiPaths.refreshTokenPath));
        request.addRequestParam("refreshToken", UserManager.getInstance().getUserBean().getCredential().getRefreshToken());
        executeRequestLogged(request, bribery);
    }

    /**
     * Sent through executeRequest (NetRequestSender.getRequest) with no parameters; the bribery
     * receives the raw HttpResponse.
     */
    private static void fetchTimestamp(XTBaseBribery bribery) {
        executeRequest(new XTRequest(buildCloudUrl(ApiPaths.timestampPath)), bribery);
    }

    /**
     * Plain concatenation with no slash handling: a trailing slash on the host plus a leading
     * slash on the path gives a double slash.
     */
    private static String formatUrl(String host, String path) {
        return String.format("%s%s", host, path);
    }
}
