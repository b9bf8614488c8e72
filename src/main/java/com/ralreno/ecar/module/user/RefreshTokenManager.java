/*
 * Collects requests that need a new access token and sends one token refresh for the whole batch.
 * Only the request that arrives while the list is empty starts RequestHelper.refreshToken, and
 * later requests just join the list. On a 200 reply with token data, the stored credential is
 * updated and the queued requests are sent again. When the reply signals failure, each queued
 * callback that is set gets onFailure. The shared list is guarded by the singleton's monitor, and
 * the refresh callbacks take a copy and clear the list before they reach the queued requests.
 */
package com.ralreno.ecar.module.user;

import cn.talririx.library.common.user.RefreshTokenBean;
import cn.talririx.library.common.user.RefreshTokenBeanV1;
import cn.talririx.library.common.user.UserBeanV1;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.net.request.XTRequest;
import cn.talririx.library.tool.tool.XTBaseBribery;

import response.HttpResponse;

import com.ralreno.im.model.RefreshTokenRequestModel;
import com.ralreno.ecar.net.RequestHelper;

import java.util.ArrayList;
import java.util.List;

public class RefreshTokenManager {
    /**
     * Pending requests in arrival order. Its size tells whether a refresh is already in flight,
     * and it is only changed inside methods or blocks that lock this instance.
     */
    private List<RefreshTokenRequestModel> requests = null;

    private RefreshTokenManager(){
        this.requests = new ArrayList<>();
    }

    /**
     * The holder class is loaded on the first call, so exactly one instance is created, with no
     * explicit locking.
     */
    public static RefreshTokenManager getInstance() {
        return RefreshTokenManager.InstanceHolder.INSTANCE;
    }

    /**
     * A null request is ignored. baseBribery may be null, and it is then skipped when the batch
     * fails.
     */
    public synchronized void enqueue(XTRequest request, XTBaseBribery baseBribery){
        if (request == null){
            return;
        }

        RefreshTokenRequestModel requestModel = new RefreshTokenRequestModel();
        requestModel.setRequest(request);
        requestModel.setBaseBribery(baseBribery);

        requests.add(requestModel);
        // A size of 1 means the list was empty before this add, so no refresh is running. For
        // example, three calls in a row add three models but start only one refresh, and all three
        // are settled by its outcome.
        if (requests.size() == 1){
            RequestHelper.refreshToken(new XTBaseBribery() {
                @Override
                public void onFailure(Object data) {
                    super.onFailure(data);
                    List<RefreshTokenRequestModel> failed;
                    // The list is copied and cleared under the lock, and the callbacks then run
                    // without holding it. A callback that enqueues again therefore finds an empty
                    // list and starts a new refresh.
                    synchronized (RefreshTokenManager.this) {
                        failed = new ArrayList<>(requests);
                        clearRequests();
                    }
                    for (RefreshTokenRequestModel model : failed){
                        if (model.getBaseBribery() != null){
                            model.getBaseBribery().onFailure(data);
                        }
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    if(data instanceof HttpResponse){
                        HttpResponse response = (HttpResponse)data;
                        if (response.getStatusCode() == 200){
                            // The body is parsed with fastjson. The new access token, refresh
                            // token and expiry are written into the user bean and stored through
                            // setUserBean before any request is replayed.
                            RefreshTokenBean responseBean = com.alibaba.fastjson.JSON.parseObject(response.getBody(), RefreshTokenBean.class);
                            RefreshTokenBeanV1 accessTokenBean = responseBean.getData();

                            if (accessTokenBean != null){
                                // 更新AccessToken
                                UserBeanV1 userBeanV1 = UserManager.getInstance().getUserBean();
                                userBeanV1.getCredential().setAccessToken(accessTokenBean.getAccessToken());
                                userBeanV1.getCredential().setRefreshToken(accessTokenBean.getRefreshToken());
                                userBeanV1.getCredential().setExpiresIn(accessTokenBean.getExpiresInX());
                                UserManager.getInstance().setUserBean(userBeanV1);

                                // 逐一发送队列中的请求
                                List<RefreshTokenRequestModel> replay;
                                synchronized (RefreshTokenManager.this) {
                                    replay = new ArrayList<>(requests);
                                    clearRequests();
                                }
                                // Requests are replayed in the order they were enqueued.
                                for (RefreshTokenRequestModel model: replay){
                                    model.excute();
                                }
                            }else {
                                // A 200 reply without token data goes to this callback's own
                                // onFailure, which fails the whole queue.
                                onFailure(data);
                            }

                            clearRequests();
                        }else {
                            // Any status other than 200 fails every queued request through
                            // onFailure.
                            onFailure(data);
                            clearRequests();
                        }
                    }
                }
            });
        }
    }

    /**
     * Removes by position. On a non-empty list, an index out of range throws
     * IndexOutOfBoundsException from ArrayList.
     */
    public synchronized void removeRequest(int index){
        if(!requests.isEmpty()){
            requests.remove(index);
        }
    }

    public synchronized void clearRequests(){
        if (!requests.isEmpty()){
            requests.clear();
        }
    }

    private static class InstanceHolder {
        private static final RefreshTokenManager INSTANCE = new RefreshTokenManager();
    }
}
