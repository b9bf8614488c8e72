/*
 * Empty presenter and view interfaces that pair CameraActivity with its presenter through the
 * shared MVP base types.
 */
package com.zalvolio.cameralibrary.media;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

public class CameraFunsContract {
    public interface CameraFunsPresenter extends MvpPresenter<CameraFunsView> {
    }

    public interface CameraFunsView extends MvpView {
    }
}
