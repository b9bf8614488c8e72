/*
 * MVP contract for the place picker: the view shows PoiItem lists, and the presenter searches by
 * keyword, stores lists and returns items by list position.
 */
package com.ralreno.ecar.module.location;

import cn.talririx.library.common.mvp.MvpPresenter;
import cn.talririx.library.common.mvp.MvpView;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class LocationSelectContract
{

    public interface LocationSelectView extends MvpView
    {

        void showPoiItems( ArrayList<PoiItem> items);
    }

    public interface LocationSelectPresenter extends MvpPresenter<LocationSelectView>
    {
        void searchKeyword( String keyword );

        void loadPoiItems( ArrayList<PoiItem> items );

        /**
         * Position is the adapter position passed to item clicks, so it has to match the list last
         * given to loadPoiItems.
         */
        PoiItem getPoiItem( int position );

    }

}
