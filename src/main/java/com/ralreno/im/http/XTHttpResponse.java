/*
 * Generic response model that adds a typed data payload and an untyped errors object to the fields
 * inherited from XTBaseHttpResponse. It is marked deprecated.
 */
package com.ralreno.im.http;

import cn.talririx.library.net.model.XTBaseHttpResponse;

import java.io.Serializable;

@Deprecated
public class XTHttpResponse<T> extends XTBaseHttpResponse implements Serializable {



    private T data;
    private Object errors;

    public T getData() {
        return data;
    }

    public Object getErrors() {
        return errors;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setErrors(Object errors) {
        this.errors = errors;
    }


}
