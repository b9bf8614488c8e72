/*
 * Extends MvpPresenter for type T with calls to show and hide a loading state.
 */
package com.ralreno.im.imui;

import cn.talririx.library.common.mvp.MvpPresenter;

public interface ProgressView<T> extends MvpPresenter<T> {
    void showLoading();

    void hideLoading();
}
