/*
 * Fetches the overview of each message type in the message box from the cloud message service and
 * hands the result to a caller-supplied callback. RequestHelper runs the request; on success the
 * response bean's data is unwrapped, and on failure the base handling runs before the caller is
 * told.
 */
package com.ralreno.ecar.module.message;

import callback.HttpCallback2;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.net.request.XTRequest;
import response.HttpResponse;

import com.ralreno.ecar.net.RequestHelper;
import com.ralreno.im.model.MessageBean;

public class MessageBoxStatRequest extends RequestHelper {

    // 获取消息盒子各类型消息的概览
    public static void getMessageBoxStat(final StatCallback callback) {
        XTRequest request = new XTRequest(buildCloudUrl("/ralreno-message/v1/message-box/stat"));
        requestObject(request, MessageBean.class, new HttpCallback2<MessageBean>() {
            @Override
            public void onSuccess(int postTag, BaseHttpBean<MessageBean> httpBean, HttpResponse response) {
                // A null callback is allowed; the result is then simply dropped.
                if(callback != null) {
                    callback.onSuccess(httpBean.getData());
                }
            }
            @Override
            public void onFailure(Object failMsg) {
                // The base failure handling always runs first, even when no callback was given.
                super.onFailure(failMsg);
                if(callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    public interface StatCallback<T> {
        void onSuccess(T data);
        void onFailure();
    }
}
