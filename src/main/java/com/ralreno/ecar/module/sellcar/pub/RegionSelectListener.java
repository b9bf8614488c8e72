/*
 * Copies the regions picked in the area dialog into the publishing activity's regionList field and
 * shows the dialog's summary text in its areaText view.
 */
package com.ralreno.ecar.module.sellcar.pub;

import app.area.AreaSelectDialog;

import com.ralreno.ecar.model.sellcar.RegionBean;

import java.util.List;

class RegionSelectListener implements AreaSelectDialog.OnAreaSelectedListener {
    final PublishSellCarInfoActivity activity;

    RegionSelectListener(PublishSellCarInfoActivity publishSellCarInfoActivity) {
        this.activity = publishSellCarInfoActivity;
    }

    @Override
    public void onRegionsSelected(List<RegionBean> list, String str) {
        this.activity.regionList = list;
        this.activity.areaText.setText(str);
    }
}
