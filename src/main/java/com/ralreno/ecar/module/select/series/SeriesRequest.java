/*
 * Builds the two series requests against ecommerce URLs and leaves parsing to RequestHelper: the
 * by-brand request parses one SeriesData object with requestObject, while the import request
 * parses a list of SeriesModel with requestList.
 */
package com.ralreno.ecar.module.select.series;

import callback.HttpCallback2;

import cn.talririx.library.net.request.XTRequest;

import com.ralreno.ecar.model.select.SeriesData;
import com.ralreno.ecar.model.select.SeriesModel;
import com.ralreno.ecar.net.RequestHelper;

import java.util.List;

class SeriesRequest extends RequestHelper {

    static void fetchSeriesByBrand(int brandId, HttpCallback2<SeriesData> callback) {
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/brand/series/list/v1"));
        request.addRequestParam("brandId", brandId);

        requestObject(request, SeriesData.class, callback);
    }

    static void fetchImportList(HttpCallback2<List<SeriesModel>> callback) {
        XTRequest request = new XTRequest(buildEcommerceUrl("/car/brand/import/list/v1"));
        // The import request always sends type 0.
        request.addRequestParam("type", 0);

        requestList(request, SeriesModel.class, callback);
    }
}
