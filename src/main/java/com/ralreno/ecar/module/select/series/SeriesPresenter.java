/*
 * Loads series for a brand and hands them to the attached view, showing progress while the request
 * runs. A brand id equal to UNSET_BRAND_ID fetches the import list, whose payload is the list
 * itself; any other id fetches a SeriesData and shows its inner list. Both branches hide progress
 * on a response or a failure and show the server message for a non-200 code.
 */
package com.ralreno.ecar.module.select.series;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.ThreadUtils;

import callback.HttpCallback2;
import response.HttpResponse;

import com.ralreno.ecar.model.select.SeriesData;
import com.ralreno.ecar.model.select.SeriesModel;

import java.util.List;

public class SeriesPresenter extends BasePresenter<SeriesContract.View2> implements SeriesContract.Presenter {

    @Override
    public void loadSeries(int brandId) {
        ifViewAttached(view -> {
            view.showProgress(true);
        });

        // An unset brand loads the import list instead of a brand's series
        if (brandId == SeriesContract.UNSET_BRAND_ID) {
            SeriesRequest.fetchImportList(new HttpCallback2<List<SeriesModel>>() {
                @Override
                public void onResponse(final int code, final BaseHttpBean<List<SeriesModel>> response, HttpResponse response2) {
                    // The response is moved to the UI thread before the view is touched;
                    // ifViewAttached skips the work if no view is attached by then.
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                        view.showProgress(false);
                        // Only code 200 counts as success; any other code shows the response's
                        // message and no list.
                        if (code == 200) {
                            view.showSeries(response.getData());
                        } else {
                            view.showMessage(response.getMessage());
                        }

                    }));
                }

                @Override
                public void onFailure(Object error) {
                    // The base callback's failure handling runs first, then the view gets a
                    // network error message and progress is hidden.
                    super.onFailure(error);

                    ifViewAttached(view -> {
                        view.showMessage("网络异常");
                        view.showProgress(false);
                    });
                }
            });
        } else {
            SeriesRequest.fetchSeriesByBrand(brandId, new HttpCallback2<SeriesData>() {
                @Override
                public void onResponse(final int code, final BaseHttpBean<SeriesData> response, HttpResponse response2) {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                        view.showProgress(false);
                        if (code == 200) {
                            // This branch unwraps the data one level further than the import
                            // branch, through SeriesData.getList.
                            view.showSeries(response.getData().getList());
                        } else {
                            view.showMessage(response.getMessage());
                        }
                    }));
                }

                @Override
                public void onFailure(Object error) {
                    super.onFailure(error);

                    ifViewAttached(view -> {
                        view.showMessage("网络异常");
                        view.showProgress(false);
                    });
                }
            });
        }
    }
}
