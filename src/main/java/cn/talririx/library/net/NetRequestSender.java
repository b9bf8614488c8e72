/*
 * Sends HTTP requests asynchronously through OkHttp and reports results to a RequestListener. Each
 * public method stores a method string on the XTRequest; buildRequest then turns the request into
 * an OkHttp Request.Builder tagged with that XTRequest. The call is enqueued on the client held by
 * the HttpConfig singleton, which initNetwork configures. Responses of any status go to onSuccess
 * wrapped in an HttpResponse, and transport errors go to onFailure. Progress GETs build their own
 * client from HttpConfig's builder, adding an interceptor that reports download progress.
 */
package cn.talririx.library.net;

import android.content.Context;

import cn.talririx.library.net.request.XTRequest;

import config.HttpConfig;
import listener.RequestListener;
import response.HttpResponse;
import response.ProgressResponseBody;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 发送一条okhttp的请求，并接受回调处理。
 *
 */
public class NetRequestSender {

    /**
     * Passes the context and debug flag to HttpConfig, whose client the requests here are sent
     * through.
     */
    public static void initNetwork(Context context, boolean debug) {
        HttpConfig.getInstance().init(context, debug);
    }

    /**
     * 用于发送get请求
     *
     * @param url      请求的完整地址
     * @param listener 回调接口
     */
    public void get(String url, RequestListener listener) {
        // Wraps the bare URL in a new XTRequest with no other settings.
        XTRequest request = new XTRequest(url);
        getRequest(request, listener);
    }

    /**
     * 用于发送post请求
     *
     * @param url      请求的完整地址
     * @param listener 回调接口
     */
    public void post(String url, RequestListener listener) {
        // Goes through executePost, so the body is chosen by how XTRequest reports its form and
        // body flags for a request built from only a URL.
        post(new XTRequest(url), listener);
    }

    /**
     * 带进度的get请求
     */
    public void getWithProgress(final XTRequest request, final RequestListener listener) {
        executeGetWithProgress(request, listener);
    }

    /**
     * 用于发送post请求
     *
     * @param request  已封装好的request
     * @param listener 回调监听
     */
    public void post(XTRequest request, RequestListener listener) {
        executePost(request, listener);
    }

    /**
     * 用于发送put请求
     *
     * @param request  已封装好的request
     * @param listener 回调监听
     */
    public void put(XTRequest request, RequestListener listener) {
        executePut(request, listener);
    }

    /**
     * 用于发送put请求,和put的区别在于
     * 将参数放进url里传递
     *
     * @param request  已封装好的request
     * @param listener 回调监听
     */
    public void putWithParamsInUrl(XTRequest request, RequestListener listener) {
        executePutParamsInUrl(request, listener);
    }

    /**
     * 用于发送post请求
     *
     * @param request  已封装好的request
     * @param listener 回调监听
     */
    public void postWithBody(XTRequest request, RequestListener listener) {
        // Same path as post; buildRequest decides from isBodyPost whether the raw body or the
        // parameter JSON is sent.
        executePost(request, listener);
    }

    public void delete(XTRequest request, RequestListener listener) {
        deleteRequest(request, listener);
    }

    public void deleteParamsInUrl(XTRequest request, RequestListener listener) {
        deleteWithParamsInUrl(request, listener);
    }

    private OkHttpClient.Builder createClientBuilder(XTRequest request) {
        return createBuilderFromManager(request);
    }

    /**
     * 取消一个请求
     */
    public static void cancelByTag(Object tag){
        // Searches queued calls before running ones and cancels only the first match, so several
        // calls with one tag need repeated calls. The tag is compared by equals against the
        // XTRequest set in buildRequest, so it must be non-null and is normally that same request
        // object.
        OkHttpClient client = HttpConfig.getInstance().getOkHttpClient();
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                return;
            }
        }

        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                return;
            }
        }
    }

    /**
     * 取消所有请求.
     */
    public static void cancelAll2() {
        OkHttpClient client = HttpConfig.getInstance().getOkHttpClient();
        // Cancels every queued and running call on the HttpConfig client's dispatcher.
        client.dispatcher().cancelAll();
    }

    /**
     * HTTP请求执行
     *
     * @param request  请求对象
     * @param listener 请求回调
     */
    private void executeGetWithProgress(XTRequest request, final RequestListener listener) {
        // With a null request, the listener is called at once on the caller's thread, with no null
        // check on the listener as the callbacks have.
        if (request == null) {
            listener.onFailure(new Exception("no request"));
            return;
        }

        request.setRequestMethod("GET");
        OkHttpClient.Builder builder = createClientBuilder(request);
        // A network interceptor sees the response as it comes off the network, so wrapping its
        // body lets ProgressResponseBody report bytes as the caller reads them; the done flag is
        // not passed on.
        builder.addNetworkInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response originalResponse = chain.proceed(chain.request());
                Response build = originalResponse.newBuilder()
                        .body(new ProgressResponseBody(originalResponse.body(), new ProgressResponseBody.ProgressListener() {
                            @Override
                            public void onProgress(long bytesRead, long contentLength, boolean done) {
                                if (listener != null) {
                                    listener.onProgress(bytesRead, contentLength);
                                }
                            }
                        })).build();
                return build;
            }
        });
        // Building here creates a separate client just for this call, carrying the progress
        // interceptor.
        OkHttpClient client = builder.build();
        Request.Builder rb = buildRequest(request);
        Call call = client.newCall(rb.build());
        //请求结果
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException is passed on as is, whereas enqueueCall wraps it in a new
                // Exception.
                if (listener != null) {
                    listener.onFailure(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response counts as success whatever its HTTP status. parseBody and onSuccess
                // both run on OkHttp's callback thread, not the main thread.
                if (listener != null) {
                    HttpResponse httpResponse = new HttpResponse();
                    httpResponse.setCall(call);
                    httpResponse.setResponse(response);
                    httpResponse.parseBody(response);
                    listener.onSuccess(httpResponse);
                }
            }
        });
    }

    public void getRequest(XTRequest request, RequestListener listener) {
        executeGet(request, listener);
    }

    /**
     * HTTP请求执行
     */
    private void executeGet(XTRequest httpRequest, RequestListener listener) {
        if (httpRequest == null) {
            listener.onFailure(new Exception("request error"));
            return;
        }
        // The method string written here is what buildRequest switches on.
        httpRequest.setRequestMethod("GET");
        Request.Builder rb = buildRequest(httpRequest);
        enqueueCall(httpRequest, rb, listener);
    }

    private OkHttpClient createClient(XTRequest request) {
        return HttpConfig.getInstance().getOkHttpClient();
    }

    private OkHttpClient.Builder createBuilderFromManager(XTRequest request) {
        return HttpConfig.getInstance().getOkHttpClientBuilder();
    }

    /**
     * Maps the method string on the XTRequest to an OkHttp builder; the tag is the XTRequest
     * itself, which is what cancelByTag matches.
     */
    private Request.Builder buildRequest(XTRequest xtRequest) {
        Request.Builder okRequestBuilder = new Request.Builder();
        okRequestBuilder.tag(xtRequest);
        switch (xtRequest.getRequestMethod()) {
            case "GET":
                // GET gets no body: buildRequestParams runs before the URL is read below, and the
                // builder keeps OkHttp's default GET.
                xtRequest.buildRequestParams();
                break;
            case "POST":
                RequestBody requestBody;
                // Body choice in order: a multipart form first, then the raw body string sent as
                // JSON, otherwise the parameter map serialized as a JSON object.
                if (xtRequest.isHttpFormEnable()) {
                    requestBody = xtRequest.getRequestMultipartBody();
                } else if (xtRequest.isBodyPost()) {
                    requestBody = xtRequest.getRequestJSONBody(
                            xtRequest.getRequestBody());
                } else {
                    requestBody = xtRequest.getRequestJSONBody(xtRequest.getRequestParamsJSONObject().toString());
                }
                okRequestBuilder.post(requestBody);
                break;
            case "PUT":
                requestBody = xtRequest.getRequestJSONBody(xtRequest.getRequestParamsJSONObject().toString());
                okRequestBuilder.put(requestBody);
                break;
            // Pseudo-method: runs buildRequestParams as GET does, then rewrites the stored method
            // to PUT before building a JSON body from the parameters. The request object therefore
            // ends up with method PUT.
            case "PUT_PARA2URL":
                xtRequest.buildRequestParams();
                xtRequest.setRequestMethod("PUT");
                requestBody = xtRequest.getRequestJSONBody(xtRequest.getRequestParamsJSONObject().toString());
                okRequestBuilder.put(requestBody);
                break;
            case "DELETE":
                okRequestBuilder.delete();
                break;
            // Same pattern for DELETE: buildRequestParams runs, the stored method becomes DELETE,
            // and the call is sent with no body.
            case "DELETE_PARA2URL":
                xtRequest.buildRequestParams();
                xtRequest.setRequestMethod("DELETE");
                okRequestBuilder.delete();
                break;
            // An unknown method string adds no body and leaves OkHttp's default GET.
            default:
                break;
        }
        // The URL is read only after the switch, so anything the branches changed on the request
        // is included.
        okRequestBuilder.url(xtRequest.getRequestUrl());
        return okRequestBuilder;
    }

    private void executePost(XTRequest httpRequest, RequestListener listener) {
        if (httpRequest == null) {
            listener.onFailure(new Exception("request error"));
            return;
        }

        httpRequest.setRequestMethod("POST");

        Request.Builder rb = buildRequest(httpRequest);
        enqueueCall(httpRequest, rb, listener);
    }


    private void executePut(XTRequest httpRequest, RequestListener listener) {
        if (httpRequest == null) {
            listener.onFailure(new Exception("request error"));
            return;
        }

        httpRequest.setRequestMethod("PUT");

        Request.Builder rb = buildRequest(httpRequest);

        enqueueCall(httpRequest, rb, listener);
    }

    private void executePutParamsInUrl(XTRequest httpRequest, RequestListener listener) {
        if (httpRequest == null) {
            listener.onFailure(new Exception("request error"));
            return;
        }

        // This pseudo-method sends buildRequest into its PUT_PARA2URL branch.
        httpRequest.setRequestMethod("PUT_PARA2URL");

        Request.Builder rb = buildRequest(httpRequest);

        enqueueCall(httpRequest, rb, listener);
    }

    private void deleteRequest(XTRequest httpRequest, RequestListener listener) {
        if (httpRequest == null) {
            listener.onFailure(new Exception("request error"));
            return;
        }

        httpRequest.setRequestMethod("DELETE");

        Request.Builder rb = buildRequest(httpRequest);

        enqueueCall(httpRequest, rb, listener);
    }

    private void deleteWithParamsInUrl(XTRequest httpRequest, RequestListener listener) {
        if (httpRequest == null) {
            listener.onFailure(new Exception("request error"));
            return;
        }

        // This pseudo-method sends buildRequest into its DELETE_PARA2URL branch.
        httpRequest.setRequestMethod("DELETE_PARA2URL");

        Request.Builder rb = buildRequest(httpRequest);

        enqueueCall(httpRequest, rb, listener);
    }


    /**
     * 使用异步的方式发送请求
     */
    private void enqueueCall(XTRequest request, Request.Builder requestBuilder, final RequestListener listener) {
        // Every call sent here shares the HttpConfig client, so its configured settings and
        // dispatcher apply.
        OkHttpClient client = createClient(request);
        Call call = client.newCall(requestBuilder.build());
        //请求结果
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    // Transport errors reach the listener wrapped in a new Exception whose cause
                    // is the IOException.
                    listener.onFailure(new Exception(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (listener != null) {
                    HttpResponse httpResponse = new HttpResponse();
                    httpResponse.setCall(call);
                    httpResponse.setResponse(response);
                    httpResponse.parseBody(response);
                    listener.onSuccess(httpResponse);
                }
            }
        });
    }
}
