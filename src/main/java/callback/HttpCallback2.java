package callback;

import cn.talririx.library.net.model.BaseHttpBean;

import okhttp3.Response;
import response.HttpResponse;

/**
 * The parsed answer of one request. The senders call onSuccess, onFailure, onError and
 * onException; each hands on to the names that the receivers are written with, so whichever one a
 * receiver overrides is called.
 */
public abstract class HttpCallback2<T> {

    /** NetRequestSender's stack: the parsed envelope and the answer it came in. */
    public void onSuccess(int code, BaseHttpBean<T> bean, HttpResponse response) {
        onResponse(code, bean, response);
    }

    public void onResponse(int code, BaseHttpBean<T> bean, HttpResponse response) {
        onResult(code, bean, response);
    }

    public void onResult(int code, BaseHttpBean<T> bean, HttpResponse response) {
    }

    /** The account stack (RequestExecutor): the parsed envelope and OkHttp's response. */
    public void onSuccess(int code, BaseHttpBean<T> bean, Response response) {
        onSuccess(bean, response);
    }

    public void onSuccess(BaseHttpBean<T> bean, Response response) {
    }

    public void onFailure(BaseHttpBean bean) {
        onFailure((Object) bean);
    }

    public void onFailure(Object error) {
        onError(error);
    }

    public void onError(Exception e) {
        onFailure((Object) e);
    }

    public void onError(Object error) {
    }

    public void onException(Exception e) {
        onError(e);
    }
}
