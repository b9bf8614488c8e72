/*
 * Presenter for the find-car publishing screen: it submits a finished request through FindCarApi,
 * loads an existing request by id for display, and saves the current form selections as a local
 * draft. In publish and in a successful loadFindInfo, network callbacks are moved onto the UI
 * thread with ThreadUtils.runOnUiThread. Every view call goes through ifViewAttached, so a view
 * that has been detached is not touched. Progress is shown before the submit call and hidden in
 * each of its callback paths.
 */
package com.ralreno.ecar.module.findcar.pub;

import callback.HttpCallback2;

import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.PreferenceUtils;
import cn.talririx.library.tool.tool.StringUtils;
import cn.talririx.library.tool.tool.ThreadUtils;

import response.HttpResponse;

import com.alibaba.fastjson.JSON;
import com.ralreno.ecar.model.findcar.FindInfoBean;
import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.ecar.model.select.CarParaModel;
import com.ralreno.ecar.model.select.CarTypeModel;
import com.ralreno.ecar.model.sellcar.RegionBean;
import com.ralreno.ecar.module.findcar.FindCarApi;

import java.util.List;

public class PublishFindCarPresenterImpl extends BasePresenter<PublishFindCarContract.ContractView>
        implements PublishFindCarContract.Presenter {

    @Override
    public void publish(String brand, String series, String specs, String time, int province, String area, String areaId
            , List<RegionBean> regionList, int bidId, String colors, String fileds, int buyNum) {
        // Progress is turned on before the request starts, and both callbacks below turn it off,
        // so the spinner does not outlive the call.
        ThreadUtils.runOnUiThread(() -> ifViewAttached(contractView -> contractView.showProgress(true)));

        FindCarApi.submitFindCar(brand, series, specs, time, province, area, areaId,
                regionList, bidId, colors, fileds, buyNum, new HttpCallback2<String>() {
                    @Override
                    public void onResponse(int code, BaseHttpBean<String> body, HttpResponse response) {
                        ThreadUtils.runOnUiThread(() -> ifViewAttached(contractView -> {
                            contractView.showProgress(false);
                            // Success needs both a 200 code and a body. Any other code with a body
                            // shows the server's message, and a missing body only hides the
                            // progress.
                            if (code == 200 && body != null) {
                                contractView.onPublishSuccess(body.getData());
                            } else if (body != null) {
                                contractView.showMessage(body.getMessage());
                            }
                        }));
                    }

                    @Override
                    public void onFailure(Object o) {
                        // A failed request only hides the progress; no message is shown.
                        ThreadUtils.runOnUiThread(() -> ifViewAttached(contractView -> {
                            contractView.showProgress(false);
                        }));
                    }
                });
    }

    @Override
    public void loadFindInfo(int findCarId) {
        FindCarApi.getFindCarDetail(String.valueOf(findCarId), new HttpCallback2<FindInfoBean>() {
            @Override
            public void onResponse(int code, BaseHttpBean<FindInfoBean> body, HttpResponse response) {
                // The view is updated only for a 200 code with a body; then progress is hidden and
                // the loaded data is handed over.
                if (code == 200 && body != null) {
                    ThreadUtils.runOnUiThread(() -> ifViewAttached(contractView -> {
                        ifViewAttached(attachedView -> attachedView.showProgress(false));
                        contractView.onFindInfoLoaded(body.getData());

                    }));
                }
            }

            @Override
            public void onFailure(Object o) {
                ifViewAttached(contractView -> {
                    contractView.showMessage("网络异常");
                    contractView.showProgress(false);
                });
            }
        });
    }

    @Override
    public void saveDraft(BrandModel brand, CarTypeModel series, CarTypeModel specs, CarParaModel expireTime,
                          CarParaModel outColor, CarParaModel inColor,
                          List<RegionBean> regionBeanList, String desc, String numString, String colors
            , String areaString) {

        // Each field is copied only when its source is present: a null model is skipped, and a
        // name is copied only if it is non-empty, while the id is copied regardless. Example: a
        // brand with an id and an empty name stores only the brand id.
        FindInfoBean findInfoBean = new FindInfoBean();
        if (brand != null) {
            findInfoBean.setBrandId(brand.getId());
            if (!StringUtils.isEmpty(brand.getName())) {
                findInfoBean.setBrandName(brand.getName());
            }
        }
        if (series != null) {
            findInfoBean.setSeriesId(series.getId());
            if (!StringUtils.isEmpty(series.getName())) {
                findInfoBean.setSeriesName(series.getName());
            }
        }

        if (specs != null) {
            findInfoBean.setSpecsId(specs.getId());
            if (!StringUtils.isEmpty(specs.getName())) {
                findInfoBean.setSpecsName(specs.getName());
            }
        }
        if (expireTime != null) {
            // The expiry choice is stored by its bizId, not its name.
            findInfoBean.setExpireTime(expireTime.getBizId());
        }
        if (outColor != null) {
            // The outer color's bizId goes into bidId and its name into outColor; the inner color
            // contributes only its name.
            findInfoBean.setBidId(outColor.getBizId());
            if (!StringUtils.isEmpty(outColor.getName())) {
                findInfoBean.setOutColor(outColor.getName());
            }
        }
        if (inColor != null) {
            if (!StringUtils.isEmpty(inColor.getName())) {
                findInfoBean.setInColor(inColor.getName());
            }
        }
        if (regionBeanList != null && regionBeanList.size() > 0) {
            findInfoBean.setRegionList(regionBeanList);
        }
        if (!StringUtils.isEmpty(desc)) {
            findInfoBean.setDetailTag(desc);
        }
        if (!StringUtils.isEmpty(numString)) {
            // Integer.parseInt throws NumberFormatException for text such as "two" or "1.5", which
            // aborts the draft save before anything is stored.
            findInfoBean.setBuyNum(Integer.parseInt(numString));
        }
        if (!StringUtils.isEmpty(colors)) {
            findInfoBean.setBak(colors);
        }
        if (!StringUtils.isEmpty(areaString)) {
            findInfoBean.setAreaString(areaString);
        }

        // The draft is stored as JSON in preferences
        PreferenceUtils.putString(XTBaseApplication.getInstance(), "SP_KEY_PUBLISHFIND_BEAN",
                JSON.toJSONString(findInfoBean));

    }
}
