/*
 * Presenter for CameraActivity that only stores the Context it is built with and adds nothing
 * beyond BasePresenter.
 */
package com.zalvolio.cameralibrary.media;

import android.content.Context;

import cn.talririx.library.common.mvp.BasePresenter;

public class  ICameraFunsPresentImpl extends BasePresenter<CameraFunsContract.CameraFunsView> implements CameraFunsContract.CameraFunsPresenter {
    private Context context;

    public ICameraFunsPresentImpl(Context context) {
        this.context = context;
    }

}
