/*
 * Turns the reply to a collect request into a toast on the UI thread. A reply with code 200 shows
 * "收藏成功", a 400 reply whose JSON "code" field equals the fixed string checked below shows "已收藏",
 * and any other reply shows "收藏失败".
 */
package com.ralreno.im.ui.view.chat.messagelist;

import cn.talririx.library.tool.tool.XTBaseBribery;
import cn.talririx.library.tool.tool.ThreadUtils;

import response.HttpResponse;

import cn.talririx.library.common.view.ToastHelper;

class CollectCallback extends XTBaseBribery {

    /**
     * Read only as the toast context, through the adapter's package-private activity field.
     */
    final MessageListAdapter adapter;

    CollectCallback(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(final Object response) {
        // The toast is posted through ThreadUtils.runOnUiThread, so it reaches the UI thread
        // whatever thread delivers the response.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(response instanceof HttpResponse && ((HttpResponse)response).getCode() == 200) {
                    ToastHelper.showToast(
                            adapter.activity, "收藏成功");
                } else if( ((HttpResponse)response).getCode() == 400 &&
                        ((HttpResponse)response).getJson().optString("code").equals("520001001")){
                    ToastHelper.showToast(
                            adapter.activity, "已收藏");
                } else {
                    ToastHelper.showToast(
                            adapter.activity, "收藏失败");
                }
            }
        });
    }
}
