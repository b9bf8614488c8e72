/*
 * Presenter for the nearby-location screen; it only keeps the context it is given and adds nothing
 * beyond BasePresenter, because LocationAroundActivity does its own location and search work.
 */
package com.ralreno.ecar.module.location;

import android.content.Context;

import cn.talririx.library.common.mvp.BasePresenter;

public class ILocationAroundPresenterImpl extends BasePresenter<MapPosContract.MapPosView> implements MapPosContract.MapPosPresenter {

    private Context context;

    public ILocationAroundPresenterImpl(Context context) {
        this.context = context;
    }
}
