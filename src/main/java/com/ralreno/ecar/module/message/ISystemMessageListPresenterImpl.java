package com.ralreno.ecar.module.message;

import android.content.Context;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.request.XTRequest;
import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralreno.ecar.net.RequestHelper;
import com.ralreno.im.model.MessageBean;

import response.HttpResponse;

/**
 * Loads one page (100 messages) of the system-message boxes from the message service.
 */
public class ISystemMessageListPresenterImpl extends BasePresenter<MessageContract.MessageView> implements MessageContract.MessagePresenter {

    private final Context context;

    private String type = MessageConstants.SYS_MSG_TYPES;

    public ISystemMessageListPresenterImpl(Context context) {
        this.context = context;
    }

    /**
     * The page comes as data {msgType, msgTypeName, list: [message bodies]}.
     */
    @Override
    public void loadMessages() {
        MessageRequest.fetchMessages(type, new XTBaseBribery() {
            @Override
            public void onSuccess(Object object) {
                // Other codes or a page without a list leave the list as shown.
                if (!(object instanceof HttpResponse) || ((HttpResponse) object).getCode() != 200) {
                    return;
                }
                JSONObject data = JSON.parseObject(((HttpResponse) object).getString("data"));
                JSONArray list = data == null ? null : data.getJSONArray("list");
                if (list != null) {
                    ifViewAttached(view -> view.showMessages(list.toJavaList(MessageBean.MessageBody.class)));
                }
            }

            @Override
            public void onFailure(Object error) {
                ifViewAttached(view -> view.showMessage("网络异常"));
            }
        });
    }

    @Override
    public void deleteMessage(String type) {
        if (!StringUtils.isEmpty(type)) {
            this.type = type;
        }
        // The list reloads whether or not the unread marks could be cleared.
        MessageRequest.clearBox(this.type, new XTBaseBribery() {
            @Override
            public void onSuccess(Object object) {
                loadMessages();
            }

            @Override
            public void onFailure(Object error) {
                loadMessages();
            }
        });
    }

    /**
     * The message-box endpoints of the cloud host.
     */
    static class MessageRequest extends RequestHelper {

        /** GET .../lists/{type}/{pageSize}/{pageNo}: the first page of 100. */
        static void fetchMessages(String type, XTBaseBribery bribery) {
            XTRequest request = new XTRequest(String.format(buildCloudUrl("/ralreno-message/v1/message-box/lists/%s/%s/%s"), type, 100, 1));
            executeRequest(request, bribery);
        }

        /** PUT .../message-box/{type}: marks the box's messages read. */
        static void clearBox(String type, XTBaseBribery bribery) {
            XTRequest request = new XTRequest(String.format(buildCloudUrl("/ralreno-message/v1/message-box/%s"), type));
            executeRequestDefault(request, bribery);
        }
    }
}
