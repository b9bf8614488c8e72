/*
 * Builds service URLs from the hosts in ImEnvironmentConfig and sends XTRequest objects through
 * NetRequestSender, turning its RequestListener events into XTBaseBribery callbacks. Each send
 * method wraps the caller's callback in a listener whose onResponse first passes the response to
 * handleErrorResponse. Only when that returns false, for any status other than 401, 403 and 500,
 * does the callback's onSuccess receive the raw HttpResponse. The send* helpers add a second
 * layer: they parse the body with fastjson into a BaseHttpBean of an object, list or map and hand
 * it to an HttpCallback2. A 403 hands the request to the shared TokenRefreshManager, which replays
 * it after a token refresh, while a 401 may clear the login and the pending queue.
 */
package com.ralreno.im.http;

import android.content.Context;

import callback.HttpCallback2;
import listener.RequestListener;
import app.route.EcarServiceLoader;
import response.HttpResponse;
import cn.talririx.library.common.view.ProgressDialogHelper;
import cn.talririx.library.net.NetRequestSender;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.net.model.XTBaseHttpResponse;
import cn.talririx.library.net.request.XTRequest;
import cn.talririx.library.tool.tool.ThreadUtils;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.alibaba.fastjson.util.ParameterizedTypeImpl;
import com.ralreno.im.config.ImEnvironmentConfig;

import com.bridevo.logger.Logger2;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpRequestHelper
{

    /**
     * 获取畅呼云服务根地址
     */
    protected static String getRalrenoUrl(String url)
    {
        return joinUrl(ImEnvironmentConfig.currentCloudApiUrl, url);
    }

    /**
     * 获取车生活服务根地址
     */
    protected static String getCarUrl(String url)
    {
        return joinUrl(ImEnvironmentConfig.currentEcommerceApiUrl, url);
    }

    /** The message box service (/ralreno-message/...) is served by the cloud API host. */
    protected static String getMessageUrl(String url)
    {
        return joinUrl(ImEnvironmentConfig.currentCloudApiUrl, url);
    }

    protected static String getImUrl(String url)
    {
        // Unlike the other URL helpers, IM paths resolve against ImEnvironmentConfig.mockApiUrl
        // rather than one of the current*ApiUrl fields.
        return joinUrl(ImEnvironmentConfig.mockApiUrl, url);
    }

    protected static String getForumUrl(String url)
    {
        return joinUrl(ImEnvironmentConfig.currentAppApiUrl, url);
    }

    private static String joinUrl(String endpoint, String url)
    {
        // Plain concatenation with no separator handling, so the path must begin with a slash and
        // the endpoint must not end with one: endpoint E plus "/sitechid/v5/timestamp" gives
        // E/sitechid/v5/timestamp. A null endpoint is formatted as the text null.
        return String.format("%s%s", endpoint, url);
    }

    /**
     * Sends through postRequest, which uses NetRequestSender.getRequest, with a callback
     * equivalent to createObjectCallback. The body is parsed as BaseHttpBean<clazz> and passed to
     * callback.onSuccess together with the status code and the raw response. A parse exception
     * goes to callback.onException. A transport failure, or a result that is not an HttpResponse,
     * goes to onFailure with an empty string.
     */
    protected static <T> void sendObject(XTRequest request, Class<T> clazz, final HttpCallback2<T> callback)
    {
        XTBaseBribery baseCallback = new XTBaseBribery()
        {
            
            @Override
            public void onSuccess(Object object)
            {
                if(object instanceof HttpResponse){
                    HttpResponse response=(HttpResponse)object;
                    if(callback!=null){
                        // fastjson's ParameterizedTypeImpl takes the actual type arguments, the
                        // owner type and the raw type, so this describes BaseHttpBean<clazz> and
                        // the generic payload is bound to clazz.
                        ParameterizedTypeImpl type = new ParameterizedTypeImpl(new Class<?>[]{clazz},null, BaseHttpBean.class);
                        try {
                            BaseHttpBean<T> responseBean = com.alibaba.fastjson.JSON.parseObject(response.getBody(), type);
                            callback.onSuccess(response.getStatusCode(),responseBean,response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onException(e);
                        }
                    }
                }else{
                    if(callback!=null){
                        callback.onFailure("");
                    }
                }
            }
            
            @Override
            public void onFailure(Object object)
            {
                // The failure object, which is an exception when it comes from the listener, is
                // dropped, so the caller only ever sees an empty message.
                if(callback!=null){
                    callback.onFailure("");
                }
            }
        };
        postRequest(request, baseCallback);
    }

    /**
     * Parses responses exactly as in sendObject. The request argument is captured but never read
     * by the callback.
     */
    private static <T> XTBaseBribery createObjectCallback(final XTRequest request,final  Class<T> clazz,
            final HttpCallback2<T> callback)
    {
        XTBaseBribery baseCallback = new XTBaseBribery()
        {
            @Override
            public void onSuccess(Object object)
            {
                if(object instanceof HttpResponse){
                    HttpResponse response=(HttpResponse)object;
                    if(callback!=null){
                        ParameterizedTypeImpl type = new ParameterizedTypeImpl(new Class<?>[]{clazz},null, BaseHttpBean.class);
                        try {
                            BaseHttpBean<T> responseBean = com.alibaba.fastjson.JSON.parseObject(response.getBody(), type);
                            callback.onSuccess(response.getStatusCode(),responseBean,response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onException(e);
                        }
                    }
                }else{
                    if(callback!=null){
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure(Object object)
            {
                if(callback!=null){
                    callback.onFailure("");
                }
            }
        };
        return baseCallback;
    }

    /**
     * Pairs the object callback with postRequestWithLog, which sends with NetRequestSender.post
     * and logs listener errors.
     */
    protected static <T> void sendParsedObject(XTRequest request, Class<T> clazz, final HttpCallback2<T> callback)
    {
        XTBaseBribery baseCallback = createObjectCallback(request, clazz, callback);
        postRequestWithLog(request, baseCallback);
    }

    protected static <T> void sendParsedMap(XTRequest request, Class mapK, Class mapV, final HttpCallback2<T> callback)
    {
        XTBaseBribery baseCallback = createMapCallback(request, mapK, mapV, callback);
        postRequest(request, baseCallback);
    }
    
    private static <T> XTBaseBribery createMapCallback(final XTRequest request, final Class mapK, final Class mapV, final HttpCallback2<T> callback)
    {
        XTBaseBribery baseCallback = new XTBaseBribery()
        {
            @Override
            public void onSuccess(Object object)
            {
                if(object instanceof HttpResponse){
                    HttpResponse response=(HttpResponse)object;
                    if(callback!=null){
                        // The type is built from the inside out. type1 and type2 wrap mapK and
                        // mapV, each using itself as the raw type. type3 places them as the
                        // arguments of Map, and the outermost level wraps that in BaseHttpBean.
                        ParameterizedTypeImpl type1 = new ParameterizedTypeImpl(new Type[]{mapK},null, mapK);
                        ParameterizedTypeImpl type2 = new ParameterizedTypeImpl(new Type[]{mapV},null, mapV);
                        ParameterizedTypeImpl type3 = new ParameterizedTypeImpl(new Type[]{type1,type2},null, Map.class);
                        ParameterizedTypeImpl type = new ParameterizedTypeImpl(new Type[]{type3},null, BaseHttpBean.class);
                        // This parse has no try block, unlike the object callback. A fastjson
                        // exception therefore propagates out of onSuccess to the listener that
                        // called it, instead of reaching callback.onException.
                        BaseHttpBean<T> responseBean = com.alibaba.fastjson.JSON.parseObject(response.getBody(), type);
                        callback.onSuccess(response.getStatusCode(),responseBean,response);
                    }
                }else{
                    if(callback!=null){
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure(Object object)
            {
                if(callback!=null){
                    callback.onFailure("");
                }
            }
        };
        return baseCallback;
    }

    protected static <T> void sendParsedList(XTRequest request, Class listV, final HttpCallback2<T> callback)
    {
        XTBaseBribery baseCallback = createListCallback(request, listV, callback);
        postRequest(request, baseCallback);
    }

    private static <T> XTBaseBribery createListCallback(final XTRequest request, final Class listV,
            final HttpCallback2<T> callback)
    {
        XTBaseBribery baseCallback = new XTBaseBribery()
        {
            @Override
            public void onSuccess(Object object)
            {
                if(object instanceof HttpResponse){
                    HttpResponse response=(HttpResponse)object;
                    if(callback!=null){
                        // Describes BaseHttpBean<List<listV>>, so each element of the array is
                        // bound to listV. Parse exceptions are not caught here either.
                        ParameterizedTypeImpl type1 = new ParameterizedTypeImpl(new Type[]{listV},null, List.class);
                        ParameterizedTypeImpl type = new ParameterizedTypeImpl(new Type[]{type1},null, BaseHttpBean.class);
                        BaseHttpBean<T> responseBean = com.alibaba.fastjson.JSON.parseObject(response.getBody(), type);
                        callback.onSuccess(response.getStatusCode(),responseBean,response);
                    }
                }else{
                    if(callback!=null){
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure(Object object)
            {
                if(callback!=null){
                    callback.onFailure("");
                }
            }
        };
        return baseCallback;
    }
    
    /**
     * Same list parsing as sendParsedList, but sent through postRequestWithLog instead of
     * postRequest.
     */
    protected static <T> void sendParsedObjectList(XTRequest request, Class listV, final HttpCallback2<T> callback)
    {
        XTBaseBribery baseCallback = createListCallback(request, listV, callback);
        postRequestWithLog(request, baseCallback);
    }

    protected static <T> void sendParsedNestedMap(XTRequest request, Class mapK, Class listV, final HttpCallback2<T> callback)
    {
        XTBaseBribery baseCallback = createNestedMapCallback(request, mapK,listV,callback);
        postRequest(request, baseCallback);
    }

    private static <T> XTBaseBribery createNestedMapCallback(final XTRequest request, final Class mapK,final Class listV, final HttpCallback2<T> callback)
    {
        XTBaseBribery baseCallback = new XTBaseBribery()
        {
            @Override
            public void onSuccess(Object object)
            {
                if(object instanceof HttpResponse){
                    HttpResponse response=(HttpResponse)object;
                    if(callback!=null){
                        ParameterizedTypeImpl type1 = new ParameterizedTypeImpl(new Type[]{listV},null, List.class);
                        // Builds BaseHttpBean<LinkedHashMap<mapK, List<listV>>>. Using
                        // LinkedHashMap as the raw type keeps the keys in the order they appear in
                        // the body.
                        ParameterizedTypeImpl type2 = new ParameterizedTypeImpl(new Type[]{mapK,type1},null, LinkedHashMap.class);
                        ParameterizedTypeImpl type = new ParameterizedTypeImpl(new Type[]{type2},null, BaseHttpBean.class);
                        BaseHttpBean<T> responseBean = com.alibaba.fastjson.JSON.parseObject(response.getBody(), type);
                        callback.onSuccess(response.getStatusCode(),responseBean,response);
                    }
                }else{
                    if(callback!=null){
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure(Object object)
            {
                if(callback!=null){
                    callback.onFailure("");
                }
            }
        };
        return baseCallback;
    }

    protected static String getRawUrl(String url)
    {
        // Adds no host; the argument comes back as is.
        return url;
    }

    /**
     * Sends through NetRequestSender.deleteParamsInUrl when params is true, or through delete
     * otherwise. Listener errors are logged before being passed to baseCallback.onFailure.
     */
    public static void dispatchRequest(XTRequest networkRequest, boolean params, XTBaseBribery baseCallback)
    {
        RequestListener defaultListener = new RequestListener()
        {
            @Override
            public void onError(Exception e)
            {
                Logger2.logException(e);
                if (baseCallback != null)
                    baseCallback.onFailure(e);
            }

            @Override
            public void onResponse(HttpResponse response)
            {
                // A true result means the status was 401, 403 or 500 and has already been handled,
                // so onSuccess must not run as well.
                if (handleErrorResponse(response, networkRequest, baseCallback)){
                    return;
                }
                if (baseCallback != null)
                    baseCallback.onSuccess(response);
            }
        };
        if (params)
        {
            new NetRequestSender().deleteParamsInUrl(networkRequest, defaultListener);
        } else
        {
            new NetRequestSender().delete(networkRequest, defaultListener);
        }
    }

    private static void sendPlain(XTRequest request, XTBaseBribery baseCallback)
    {
        // Sends through sendRequestInternal with parasmInfo false, which ends in
        // NetRequestSender.put.
        sendRequestInternal(request, false, baseCallback);
    }

    private static void sendRequestInternal(final XTRequest networkRequest, boolean parasmInfo, final XTBaseBribery baseCallback)
    {
        RequestListener defaultListener = new RequestListener()
        {
            @Override
            public void onError(Exception e)
            {
                Logger2.logException(e);
                if (baseCallback != null)
                    baseCallback.onFailure(e);
            }

            @Override
            public void onResponse(HttpResponse httpResponse)
            {
                if (handleErrorResponse(httpResponse, networkRequest, baseCallback)){
                    return;
                }
                if (baseCallback != null)
                    baseCallback.onSuccess(httpResponse);
            }
        };
        // parasmInfo chooses putWithParamsInUrl over put, the same way the params flag works in
        // dispatchRequest.
        if (parasmInfo)
        {
            new NetRequestSender().putWithParamsInUrl(networkRequest, defaultListener);
        } else
        {
            new NetRequestSender().put(networkRequest, defaultListener);
        }
    }

    public static void sendRequest(XTRequest networkRequest, XTBaseBribery baseCallback)
    {
        // With params false, the request goes out through NetRequestSender.delete.
        dispatchRequest(networkRequest, false, baseCallback);
    }

    /**
     * Sends with NetRequestSender.post. Unlike postRequest, listener errors are logged through
     * Logger2 before onFailure is called.
     */
    public static void postRequestWithLog(final XTRequest networkRequest, final XTBaseBribery baseCallback)
    {
        RequestListener defaultListener = new RequestListener()
        {
            public void onError(Exception e)
            {
                Logger2.logException(e);
                if (baseCallback != null)
                    baseCallback.onFailure(e);
            }

            @Override
            public void onResponse(HttpResponse response)
            {
                if (handleErrorResponse(response, networkRequest, baseCallback)){
                    return;
                }

                if (null != baseCallback)
                {
                    baseCallback.onSuccess(response);
                }
            }
        };
        new NetRequestSender().post(networkRequest, defaultListener);
    }

    /**
     * Sends with NetRequestSender.getRequest. Listener errors reach onFailure without being
     * logged.
     */
    public static void postRequest(final XTRequest networkRequest, final XTBaseBribery baseCallback)
    {
        RequestListener defaultListener = new RequestListener()
        {
            public void onError(Exception e)
            {
                if (baseCallback != null)
                    baseCallback.onFailure(e);
            }

            @Override
            public void onResponse(HttpResponse httpResponse)
            {
                if (handleErrorResponse(httpResponse, networkRequest, baseCallback)){
                    return;
                }
                if (null != baseCallback)
                {
                    baseCallback.onSuccess(httpResponse);
                }
            }
        };
        new NetRequestSender().getRequest(networkRequest, defaultListener);
    }

    /**
     * Returns true when this method has consumed the status and the caller must stop. Every other
     * status, including 200 and for example 404, returns false and reaches onSuccess. httpResponse
     * must be non-null, because its status is read first. In the 401 branch, and in the 403 branch
     * for the refresh URL, baseCallback receives nothing; only the other 403 path can reach it
     * later, through the refresh queue.
     */
    private static boolean handleErrorResponse(HttpResponse httpResponse, XTRequest networkRequest, XTBaseBribery baseCallback){
        switch (httpResponse.getStatusCode())
        {
        case HttpURLConnection.HTTP_UNAUTHORIZED://401
        {
            // If the parsed body carries code 10008010, only its message is shown through the ecar
            // service and the session is kept. Any other code, or a null parse result, clears the
            // login state, cancels all requests and empties the refresh queue.
            XTBaseHttpResponse info = com.alibaba.fastjson.JSON.parseObject(httpResponse.getBody(), XTBaseHttpResponse.class);
            if (info != null && info.getCode() == 10008010)
            {
                EcarServiceLoader.getEcarService().showMessage(info.getMessage());
            } else
            {
                HttpRequestHelper.resetSessionAndClear();
            }
        }
            return true;

        case HttpURLConnection.HTTP_FORBIDDEN://403
            // The comparison uses the full refresh-token URL, so a 403 on the refresh call itself
            // is treated like a 401 rather than queued behind the refresh it belongs to. Every
            // other 403 is queued in TokenRefreshManager, which replays it once a new token is
            // stored.
            if (networkRequest != null && getRalrenoUrl("/sitechid/v2/refreshtoken").equals(networkRequest.getRequestUrl()))
            {
                XTBaseHttpResponse info = com.alibaba.fastjson.JSON.parseObject(httpResponse.getBody(), XTBaseHttpResponse.class);
                if (info != null && info.getCode() == 10008010)
                {
                    EcarServiceLoader.getEcarService().showMessage(info.getMessage());
                } else
                {
                    HttpRequestHelper.resetSessionAndClear();
                }
            } else
            {
                TokenRefreshManager.getInstance().enqueueRefresh(networkRequest, baseCallback);
            }
            return true;

        case HttpURLConnection.HTTP_INTERNAL_ERROR://500
            // Dismissing the progress dialog touches the UI, so both the dismissal and the failure
            // callback are posted to the main thread. The failure carries an Exception with a
            // fixed message.
            ThreadUtils.runOnMainThread(new Runnable()
            {
                @Override
                public void run()
                {
                    ProgressDialogHelper.getInstance().dismissProgress();
                    if (baseCallback != null)
                    {
                        baseCallback.onFailure(new Exception("服务异常"));
                    }
                }
            });
            return true;
        default:
            return false;
        }
    }

    /**
     * All three steps share one try block. An exception from clearLoginInfo skips the cancel and
     * the queue clearing, and it is logged rather than thrown.
     */
    private static void resetSessionAndClear()
    {
        try
        {
            EcarServiceLoader.getEcarService().clearLoginInfo();

            NetRequestSender.cancelAll2();
            TokenRefreshManager.getInstance().clearPending();
        } catch (Exception e)
        {
            Logger2.logException(e);
        }
    }

    /**
     * Performs the same three steps as resetSessionAndClear, in a different order and without
     * catching exceptions. The reason argument is not read.
     */
    private static void resetSession(String reason){
        NetRequestSender.cancelAll2();
        TokenRefreshManager.getInstance().clearPending();
        EcarServiceLoader.getEcarService().clearLoginInfo();
    }

    /**
     * Requests the server timestamp and passes the parsed ServiceTimestampBean, not the raw
     * response, to callback.onSuccess. A null parse result becomes onFailure(""). The success
     * object is cast to HttpResponse without a type check, and context is not used.
     */
    private static void fetchServiceTimestamp(Context context, final XTBaseBribery callback)
    {
        requestTimestamp(new XTBaseBribery()
        {
            @Override
            public void onSuccess(Object object)
            {
                HttpResponse httpResponse = (HttpResponse) object;
                ServiceTimestampBean model = com.alibaba.fastjson.JSON.parseObject(
                        httpResponse.getBody(), ServiceTimestampBean.class);
                if(model!=null){
                    if(callback!=null){
                        callback.onSuccess(model);
                    }
                }else{
                    if(callback!=null){
                        callback.onFailure("");
                    }
                }
            }

            @Override
            public void onFailure(Object resultObject)
            {
                // Unlike the other wrappers, this forwards the original failure object instead of
                // an empty string.
                super.onFailure(resultObject);
                if(callback!=null){
                    callback.onFailure(resultObject);
                }
            }
        });
    }



    private static void requestTimestamp(XTBaseBribery responseConvertBribery)
    {
        // Goes to the cloud API host with no parameters, through postRequest.
        XTRequest util = new XTRequest(getRalrenoUrl("/sitechid/v5/timestamp"));
        postRequest(util, responseConvertBribery);
    }
}
