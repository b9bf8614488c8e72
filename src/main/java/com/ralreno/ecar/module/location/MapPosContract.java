/*
 * MVP contract for the map position screen. Both interfaces declare nothing beyond their base
 * types.
 */
package com.ralreno.ecar.module.location;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

public class MapPosContract
{

    public interface MapPosView extends MvpView
    {
    }

    public interface MapPosPresenter extends MvpPresenter<MapPosView>
    {

    }
}
