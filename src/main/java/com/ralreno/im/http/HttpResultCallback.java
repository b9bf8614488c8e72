/*
 * Abstract HTTP callback: subclasses must handle the raw response and the parsed data, while the
 * transfer-progress and notify hooks do nothing by default.
 */
package com.ralreno.im.http;

/**
 * HTTP数据回调
 */
@Deprecated
public abstract class HttpResultCallback<T>
{

    /**
     * HTTP返回数据
     */
    public abstract void onHttpResponse(int statusCode, XTHttpResponse response);

    public abstract void onDataResponse(int requestLocalId, String buz, T data);

    public void onTransfer(long current, long total, String tag)
    {
    }

    public void onNotify(Object obj)
    {

    }
}
