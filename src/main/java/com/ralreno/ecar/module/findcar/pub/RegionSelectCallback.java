/*
 * Takes the area dialog's result and writes it directly into the activity's regionList and area
 * row text, replacing the previous selection.
 */
package com.ralreno.ecar.module.findcar.pub;

import app.area.AreaSelectDialog;

import com.ralreno.ecar.model.sellcar.RegionBean;

import java.util.List;

class RegionSelectCallback implements AreaSelectDialog.OnAreaSelectedListener {

    final PublishFindCarActivity activity;

    RegionSelectCallback(PublishFindCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRegionsSelected(List<RegionBean> region, String selectedTextsJoin) {
        activity.regionList = region;
        activity.carItems[2].setContent(selectedTextsJoin);
    }


}
