/*
 * Loads the area list for the area picker. loadAreaData shows progress and asks the nested
 * AreaDivisionApi for the list. On success or failure it switches to the UI thread, hides
 * progress, and shows either the areas or a network error message. Each view call goes through
 * ifViewAttached, so a result that arrives after the view detaches is dropped.
 */
package app.area;

import callback.HttpCallback2;

import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.net.request.XTRequest;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.ralreno.ecar.model.select.AreaInfoV2;
import com.ralreno.ecar.net.ApiPaths;
import com.ralreno.ecar.net.RequestHelper;

import java.util.List;

import response.HttpResponse;

/**
 * Loads the area tree (top areas with their provinces) for the multi-area picker and hands it to
 * the view on the UI thread.
 */
public class AreaSelectPresenter extends BasePresenter<AreaSelectContract.AreaSelectView> implements AreaSelectContract.AreaSelectPresenter {

    @Override
    public void loadAreaData() {
        // Progress shows before the request starts and is hidden on both outcomes.
        ifViewAttached(view -> view.showProgress(true));
        AreaDivisionApi.fetchAreaDivision(new HttpCallback2<List<AreaInfoV2>>() {
            @Override
            public void onSuccess(int code, BaseHttpBean<List<AreaInfoV2>> obj, HttpResponse response) {
                // The UI update is posted to the UI thread, and attachment is checked again when
                // the posted task runs.
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                    view.showProgress(false);
                    view.showAreas(obj.getData());
                }));
            }

            @Override
            public void onFailure(Object t) {
                // Keeps the base callback's failure handling before the view update.
                super.onFailure(t);
                ThreadUtils.runOnUiThread(() -> ifViewAttached(view -> {
                    view.showProgress(false);
                    // The same message, "网络异常", is shown for every kind of failure.
                    view.showMessage("网络异常");
                }));
            }
        });
    }

    private static class AreaDivisionApi extends RequestHelper {
        static void fetchAreaDivision(HttpCallback2<List<AreaInfoV2>> callback) {
            // The request URL is the e-commerce base URL plus areaDivisionPath; requestList parses
            // the response data as a list of AreaInfoV2.
            XTRequest request = new XTRequest(buildEcommerceUrl(ApiPaths.areaDivisionPath));
            requestList(request, AreaInfoV2.class, callback);
        }
    }
}
