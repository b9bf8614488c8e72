/*
 * Defines the MVP contract for the QR card screen: QRCodeActivity implements the view and
 * QRCodePresenterImpl the presenter. A user card arrives as text to encode through setQrContent,
 * and a group card arrives as image bytes through showQrCode.
 */
package com.ralreno.im.imui.qrcode;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

/**
 * Description: 二维码名片合约接口
 */
class QRCodeContract {
    public interface QRCodeView extends MvpView {
        void showUserInfo(String userName, String address);

        void showQrCode(byte[] byteArray);

        void hideLoading();

        void setDescription(String description);//介绍文本

        void loadAvatar(String avatarUrl);

        void onRequestStart();

        void setQrContent(String content);

        void setGroupName(String name);

        void loadAvatarWithDefault(String avatarUrl);
    }

    public interface QRCodePresenter extends MvpPresenter<QRCodeView> {
        void showUserQrCode();//显示我的二维码名片

        void joinGroup();//获取加入群聊二维码名片

        void showGroupName();//显示加入群聊名字

        void showGroupAvatar();//显示群聊的头像

    }
}
