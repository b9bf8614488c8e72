package com.ralreno.ecar.module;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.common.mvp.MvpView;

/**
 * Presenter for screens that have no presenter logic of their own (the main screen, its tabs and
 * simple host pages): it only keeps the attached view.
 */
public class MainPresenter extends BasePresenter<MvpView> {
}
