/*
 * Supplies the QR card screen with its data. For a user card it reads the signed-in user from
 * UserManager and hands the view a text to encode locally. For a group card it fetches the code
 * image through ForumApi and reads the group's name from the NIM team service. The group chat id
 * is read from the launching intent once, at construction, and is shared by the group methods.
 */
package com.ralreno.im.imui.qrcode;

import response.HttpResponse;

import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.common.mvp.BaseMvpActivity;
import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.common.user.UserBeanV1;
import cn.talririx.library.common.user.UserManager;
import cn.talririx.library.tool.tool.XTBaseBribery;

import com.netease.nimlib.sdk.NIMSDK;
import com.ralreno.im.R;
import com.ralreno.im.http.ForumApi;
import com.ralreno.im.model.nim.message.contentgetter.notificationmessage.NIMNameStringGetter;

import com.bridevo.logger.Logger2;

public class QRCodePresenterImpl extends BasePresenter<QRCodeContract.QRCodeView> implements QRCodeContract.QRCodePresenter {
    private BaseMvpActivity activity;
    private String chatId;

    /**
     * chatId stays null for a user card; only joinGroup, showGroupName and showGroupAvatar read
     * it.
     */
    QRCodePresenterImpl(BaseMvpActivity activity) {
        this.activity = activity;
        if (QRCodeActivity.GROUP_QR_CODE_TYPE.equals(activity.getIntent().getStringExtra("qrCodeType"))) {
            this.chatId = activity.getIntent().getStringExtra("chatId");
        }
    }

    /**
     * Both helpers forward to the view's request counter only while the activity exists and is not
     * destroyed.
     */
    private void hideLoadingView() {
        if (this.activity != null && !this.activity.isDestroyed()) {
            ifViewAttached(view -> view.hideLoading());
        }
    }

    private void showLoadingView() {
        if (this.activity != null && !this.activity.isDestroyed()) {
            ifViewAttached(view -> view.onRequestStart());
        }
    }

    @Override
    public void showUserQrCode() {
        UserBeanV1 userBeanV1 = UserManager.getInstance().getUserBean();
        ifViewAttached(view -> {
            view.loadAvatarWithDefault(userBeanV1.getAvatarUrl());
            view.showUserInfo(userBeanV1.getNickName(), userBeanV1.getAddressCityDesc());
            // The card text is a fixed prefix plus the user id; user id 42 gives
            // ralreno_myQrCode_42.
            view.setQrContent("ralreno_myQrCode_" + userBeanV1.getUserId());
            view.setDescription("扫一扫上面的二维码，加我好友");
        });
    }

    @Override
    public void joinGroup() {
        ifViewAttached(view -> {
            // Progress is toggled directly here rather than through the request counter.
            view.showProgress(true);
        });
        ForumApi.fetchChatQrCode(activity, this.chatId, new XTBaseBribery() {
            @Override
            public void onSuccess(Object successObj) {
                ifViewAttached(view -> {
                    view.showProgress(false);
                });
                if (successObj instanceof HttpResponse) {
                    Logger2.debug("chat", "successObj = " + successObj);
                    HttpResponse response = (HttpResponse) successObj;
                    Logger2.debug("chat", "response.getHttpStatus() = " + response.getHttpStatus());
                    Logger2.debug("chat", "response.getResponseBody() = " + response.getResponseBody());
                    // Only a 200 response shows the code; other statuses just hide the progress.
                    // The activity is checked first because the member count is read from its
                    // intent.
                    if (response.getHttpStatus() == 200) {
                        if (QRCodePresenterImpl.this.activity == null ||
                                QRCodePresenterImpl.this.activity.isDestroyed()) {
                            return;
                        }
                        int memberNumber = QRCodePresenterImpl.this.activity.getIntent().getIntExtra("memberNumber", 0);

                        ifViewAttached(view -> {
                            view.showQrCode(response.getBodyBytes());
                            // With memberNumber 12 the description ends in （12）; a launch without
                            // the count shows （0）.
                            view.setDescription("扫一扫上面的二维码，加入群聊（" + memberNumber + "）");
                        });
                    }
                } else {
                    // A success value that is not an HttpResponse is reported to the user as a
                    // network error.
                    ifViewAttached(view -> {
                        view.showProgress(false);
                        view.showMessage(XTBaseApplication.getInstance().getString(R.string.network_error1));
                    });
                }
            }

            @Override
            public void onFailure(Object failMessage) {
                super.onFailure(failMessage);
                ifViewAttached(view -> {
                    view.showProgress(false);
                });
            }
        });
    }

    @Override
    public void showGroupName() {
        // Without a team record for chatId, the name view stays hidden.
        if (NIMSDK.getTeamService().queryTeamBlock(chatId) == null) {
            return;
        }
        ifViewAttached(view -> view.setGroupName(NIMNameStringGetter.getTeamName(this.chatId)));
    }

    @Override
    public void showGroupAvatar() {
        // Passes the chat id itself in the avatarUrl slot.
        ifViewAttached(view -> view.loadAvatar(chatId));
    }

    /**
     * Joins the binary digits of each char with no separator or padding, so "AB" gives 1000001 and
     * 1000010 run together as 10000011000010.
     */
    public String toBinaryString(String str) {
        char[] strChar = str.toCharArray();
        String result = "";
        for (int i = 0; i < strChar.length; i++) {
            result += Integer.toBinaryString(strChar[i]);
        }
        Logger2.debug("BINARY", result);
        return result;
    }
}
