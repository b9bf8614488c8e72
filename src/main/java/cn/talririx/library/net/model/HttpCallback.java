/*
 * Receives the outcome of a request. onFail and onException do nothing unless a subclass overrides
 * them, while every subclass must implement onSuccess.
 */
package cn.talririx.library.net.model;

import response.HttpResponse;

/**
 * OkHttp 请求回调
 */
public abstract class HttpCallback<T> {

    public void onFail(Object e) {
    }

    public void onException(Exception e) {
    }

    /**
     * Gets the HTTP status code, the parsed bean and the raw response together.
     */
    public abstract void onSuccess(int httpCode,
                                   BaseHttpBean<T> bean, HttpResponse response);
}
