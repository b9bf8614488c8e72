/*
 * Queues requests that received a 403 and runs one token refresh for the whole queue. The first
 * enqueueRefresh call on an empty queue starts ImHttpApi.refreshToken; later calls only join the
 * queue until that refresh ends. On a 200 reply with token data, the new credential is written to
 * UserManager and each queued request is re-executed. On the other outcomes handled here, each
 * queued callback receives onFailure and the queue is emptied. Queue access is synchronized on the
 * singleton, and HttpRequestHelper also clears the queue when it drops the session.
 */
package com.ralreno.im.http;

import cn.talririx.library.common.user.RefreshTokenBean;
import cn.talririx.library.common.user.RefreshTokenBeanV1;
import cn.talririx.library.common.user.UserBeanV1;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.net.request.XTRequest;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.ralreno.im.model.RefreshTokenRequestModel;

import response.HttpResponse;

import java.util.ArrayList;
import java.util.List;

public class TokenRefreshManager
{

    /**
     * Requests waiting for the refresh in flight. A non-empty queue marks an outstanding refresh,
     * which is what the size() == 1 check relies on.
     */
    private List<RefreshTokenRequestModel> pendingRequests = null;

    public static TokenRefreshManager getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder
    {
        /**
         * The holder idiom creates INSTANCE when getInstance first loads this class, and the JVM's
         * class initialisation makes that creation thread-safe.
         */
        private static final TokenRefreshManager INSTANCE = new TokenRefreshManager();
    }

    private TokenRefreshManager()
    {
        pendingRequests = new ArrayList<>();
    }

    public synchronized void enqueueRefresh(XTRequest request, XTBaseBribery bribery)
    {
        // A null request is ignored. Example: three 403s arriving during one refresh leave three
        // entries; only the first starts refreshToken, and all three are replayed or failed
        // together.
        if(request != null){
            RefreshTokenRequestModel requestModel = new RefreshTokenRequestModel();
            requestModel.setRequest(request);
            requestModel.setBaseBribery(bribery);
            pendingRequests.add(requestModel);
            // only the first queued request triggers the token refresh
            if(pendingRequests.size() == 1){
                ImHttpApi.refreshToken(new XTBaseBribery() {
                    @Override
                    public void onSuccess(Object object) {
                        if(object instanceof HttpResponse){
                            HttpResponse response=(HttpResponse)object;
                            if(response.getStatusCode() == 200){
                                // The body is parsed as RefreshTokenBean. A null bean or null data
                                // counts as a failure, as does any status other than 200.
                                RefreshTokenBean refreshTokenBean = com.alibaba.fastjson.JSON.parseObject(response.getBody(),RefreshTokenBean.class);
                                UserBeanV1 userBean = UserManager.getInstance().getUserBean();
                                RefreshTokenBeanV1 bodyData=refreshTokenBean != null ? refreshTokenBean.getData() : null;
                                if(bodyData!=null){
                                    // The user bean is updated in place and stored back before any
                                    // queued request is re-executed.
                                    userBean.getCredential().setAccessToken(bodyData.getAccessToken());
                                    userBean.getCredential().setRefreshToken(bodyData.getRefreshToken());
                                    userBean.getCredential().setExpiresIn(bodyData.getExpiresInX());
                                    UserManager.getInstance().setUserBean(userBean);
                                    List<RefreshTokenRequestModel> replay;
                                    // The queue is copied and cleared under the lock, then
                                    // replayed outside it. A replayed request that gets another
                                    // 403 therefore finds an empty queue and starts a new refresh
                                    // instead of joining the finished one, and the list is never
                                    // modified while being iterated.
                                    synchronized (TokenRefreshManager.this) {
                                        replay = new ArrayList<>(pendingRequests);
                                        pendingRequests.clear();
                                    }
                                    for (RefreshTokenRequestModel pending : replay) {
                                        pending.excute();
                                    }
                                }else{
                                    // onFailure fails each queued callback and empties the queue,
                                    // so the clearPending that follows finds it already empty.
                                    onFailure(object);
                                    clearPending();
                                }
                            }else{
                                // On any failure the queued callbacks are failed and the queue is
                                // cleared.
                                onFailure(object);
                                clearPending();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object object) {
                        super.onFailure(object);
                        // The queue is copied and cleared, and callbacks are notified outside the
                        // lock, so a callback that enqueues again starts a new refresh. Each
                        // callback gets the same failure object, which on the non-200 path is the
                        // HttpResponse.
                        List<RefreshTokenRequestModel> failed;
                        synchronized (TokenRefreshManager.this) {
                            failed = new ArrayList<>(pendingRequests);
                            clearPending();
                        }
                        for (RefreshTokenRequestModel pending : failed) {
                            if (pending.getBaseBribery() != null) {
                                pending.getBaseBribery().onFailure(object);
                            }
                        }
                    }
                });
            }
        }
    }

    public synchronized void removePending(int position) {
        // Does nothing on an empty queue. On a non-empty queue, a position outside the list makes
        // List.remove throw IndexOutOfBoundsException.
        if (!pendingRequests.isEmpty()) {
            pendingRequests.remove(position);
        }
    }

    public synchronized void clearPending() {
        if (!pendingRequests.isEmpty()) {
            pendingRequests.clear();
        }
    }
}
