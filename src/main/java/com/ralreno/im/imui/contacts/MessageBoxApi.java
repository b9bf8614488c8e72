/*
 * Static helpers that build requests against the message-box and user-center endpoints and send
 * them through HttpRequestHelper.sendObject, parsing each reply into a bean type. The stat call
 * wraps the HTTP callback so the caller gets only the data payload or a bare failure. The list and
 * user-info calls pass the caller's HttpCallback2 straight through.
 */
package com.ralreno.im.imui.contacts;

import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.net.request.XTRequest;

import callback.HttpCallback2;
import response.HttpResponse;

import com.ralreno.im.http.HttpRequestHelper;
import com.ralreno.im.imui.personinfo.PersonalInfoBean;
import com.ralreno.im.model.MessageBean;

public class MessageBoxApi extends HttpRequestHelper {

    /**
     * The callback may be null; the request still runs, but its result is dropped.
     */
    public static void fetchMessageStat(final MessageBoxCallback<MessageBean> callback) {
        XTRequest request = new XTRequest(HttpRequestHelper.getMessageUrl("/ralreno-message/v1/message-box/stat"));
        HttpRequestHelper.sendObject(request, MessageBean.class, new HttpCallback2<MessageBean>() {
            @Override
            public void onFailure(Object o) {
                super.onFailure(o);
                if (callback != null) callback.onFailure();
            }

            @Override
            public void onSuccess(int code, BaseHttpBean<MessageBean> bean, HttpResponse response) {
                if (callback != null) {
                    callback.onSuccess(bean.getData());
                }
            }

        });
    }

    public static void fetchMessageList(String boxType, int pageNo,final HttpCallback2<MessageListBean.MsgItemBean> callback) {
        // Fills the three path slots in order: box type, the constant 100, then the page number;
        // e.g. boxType "sys" with pageNo 2 gives ".../lists/sys/100/2".
        XTRequest request = new XTRequest(String.format(HttpRequestHelper.getMessageUrl("/ralreno-message/v1/message-box/lists/%s/%s/%s"), boxType, 100, pageNo));
        HttpRequestHelper.sendObject(request, MessageListBean.MsgItemBean.class, callback);
    }

    public static void fetchUserInfo(String userId,final HttpCallback2<PersonalInfoBean> callback) {
        XTRequest request = new XTRequest(HttpRequestHelper.getCarUrl("/car/mycenter/userInfo/v1"));
        // The user id travels as a request parameter rather than in the URL path.
        request.addRequestParam("userId", userId);
        HttpRequestHelper.sendObject(request, PersonalInfoBean.class, callback);
    }

    public interface MessageBoxCallback<T> {
        void onSuccess(T response);
        void onFailure();
    }

}
