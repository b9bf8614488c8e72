package listener;

import response.HttpResponse;

/**
 * NetRequestSender's answer to one request. It calls onSuccess, onFailure and onProgress; the
 * receivers are written with onResponse and onError, which these hand on to.
 */
public abstract class RequestListener {

    public void onSuccess(HttpResponse response) {
        onResponse(response);
    }

    public void onResponse(HttpResponse response) {
    }

    public void onFailure(Exception e) {
        onError(e);
    }

    public void onError(Exception e) {
    }

    public void onProgress(long bytesRead, long contentLength) {
    }
}
