// Stand-in for the Umeng push SDK (com.umeng.umsdk:push), which can't be had here: no push service.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errCode, String errDesc);
}
