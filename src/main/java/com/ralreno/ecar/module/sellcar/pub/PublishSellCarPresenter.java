/*
 * Drives the sell-car publishing screen through SellCarApi and the attached view. loadDetail
 * fetches one listing and hands it to showSellInfo. publish turns the picked media into a list of
 * image URLs, uploading local files first when there are any, then submits the listing and closes
 * the view on success. saveDraft copies the form's selections into a SellInfoBean and stores it as
 * JSON in preferences. The presenter keeps no fields, and every failure path shows a fixed
 * network-error message and hides the progress indicator.
 */
package com.ralreno.ecar.module.sellcar.pub;

import android.text.TextUtils;

import callback.HttpCallback2;
import response.HttpResponse;

import cn.talririx.library.common.base.XTBaseApplication;
import cn.talririx.library.common.mvp.BasePresenter;
import cn.talririx.library.net.model.BaseHttpBean;
import cn.talririx.library.tool.tool.PreferenceUtils;
import cn.talririx.library.tool.tool.ThreadUtils;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.entity.LocalMedia;
import com.ralreno.ecar.model.select.AreaInfo;
import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.ecar.model.select.CarParaModel;
import com.ralreno.ecar.model.select.CarTypeModel;
import com.ralreno.ecar.model.sellcar.RegionBean;
import com.ralreno.ecar.model.sellcar.SellInfoBean;
import com.ralreno.ecar.module.sellcar.SellCarApi;

import java.util.ArrayList;
import java.util.List;

public class PublishSellCarPresenter extends BasePresenter<PublishSellCarContract.View2> implements PublishSellCarContract.Presenter{
    @Override
    public void loadDetail(int id){
        // Only hides the progress indicator and never shows it, so a caller that wants a spinner
        // shows it before calling.
        SellCarApi.getSellCarDetail(id,new HttpCallback2<SellInfoBean>(){
            @Override
            public void onSuccess(int page,BaseHttpBean<SellInfoBean> model,HttpResponse response){
                // Success is moved to the UI thread before it touches the view. The failure
                // callback below calls the view directly, on whatever thread HttpCallback2 uses.
                ThreadUtils.runOnUiThread(()->ifViewAttached(v->{
                    v.showProgress(false);

                    v.showSellInfo(model.getData());
                }));
            }

            @Override
            public void onFailure(Object tag){
                super.onFailure(tag);

                ifViewAttached(v->{
                    v.showMessage("网络异常");
                    v.showProgress(false);
                });
            }
        });
    }

    @Override
    public void publish(int brandId, int seriesId, int specsId,
                        int sellType, String outColor, String inColor, int priceType,
                        int priceWay, double priceDirect, double priceInputDouble, String priceInput, List<LocalMedia> images,
                        String bak, String provinceCode, String cityCode, List<RegionBean> applyInvoiceMoreRegion, String sellProvinceName, int allowSellAll){
        ifViewAttached(v->{
            v.showProgress(true);
            return;
        });

        // Collects the final image URLs. Remote entries are taken from images here and uploaded
        // ones are appended later, so remote URLs always come first.
        final List<String> sellCarImgList=new ArrayList<>();
        if (images!=null&&images.size()!=0){
            // Removes remote entries from the caller's own list in place, and i-- re-reads the
            // element that slid into the freed slot. For [http a, file b, http c], a is removed
            // and b is read at index 0, then c is removed at index 1, leaving images [b] and
            // sellCarImgList [a, c].
            for (int i=0; i<images.size(); i++){
                LocalMedia media=images.get(i);
                if (media.getPath().startsWith("http")){
                    sellCarImgList.add(media.getPath());
                    images.remove(i);
                    i--;
                }
            }
        }

        // Only local files are left in the list at this point, so any that remain must be uploaded
        // before the submit.
        if (images!=null&&images.size()!=0){
            //上传图片
            SellCarApi.uploadSellImages(images,new HttpCallback2<List<String>>(){
                @Override
                public void onSuccess(int i,BaseHttpBean<List<String>> model,HttpResponse response){
                    // If the upload returns no data, the listing is still submitted with only the
                    // remote URLs.
                    if (model!=null&&model.getData()!=null){
                        sellCarImgList.addAll(model.getData());
                    }

                    // The text price goes before the numeric price here, the reverse of publish's
                    // own parameter order.
                    SellCarApi.submitSellCar(brandId,seriesId,specsId,
                            sellType,outColor,inColor,priceType,priceWay,priceDirect,priceInput,priceInputDouble,bak,
                            sellCarImgList,
                            provinceCode,cityCode,applyInvoiceMoreRegion,sellProvinceName,allowSellAll,new HttpCallback2<String>(){

                                @Override
                                public void onSuccess(int code,
                                        BaseHttpBean<String> model,HttpResponse response){
                                    ThreadUtils.runOnUiThread(()->ifViewAttached(v->{
                                        v.showProgress(false);
                                        v.closeActivity();
                                    }));
                                }

                                @Override
                                public void onFailure(Object message){
                                    super.onFailure(message);

                                    ifViewAttached(v->{
                                        v.showMessage("网络异常");
                                        v.showProgress(false);
                                    });
                                }
                            });
                }

                @Override
                public void onFailure(Object message){
                    super.onFailure(message);

                    ifViewAttached(v->{
                        v.showMessage("网络异常");
                        v.showProgress(false);
                    });
                }
            });
        }else{
            // With nothing to upload, submits directly with the remote URLs, or with an empty list
            // when no images were given.
            SellCarApi.submitSellCar(brandId,seriesId,specsId,
                    sellType,outColor,inColor,priceType,priceWay,priceDirect,priceInput,priceInputDouble,bak,
                    sellCarImgList,
                    provinceCode,cityCode,applyInvoiceMoreRegion,sellProvinceName,allowSellAll,new HttpCallback2<String>(){

                        @Override
                        public void onSuccess(int i,BaseHttpBean<String> model,HttpResponse response){
                            ThreadUtils.runOnUiThread(()->ifViewAttached(PublishSellCarContract.View2::closeActivity));
                        }

                        @Override
                        public void onFailure(Object message){
                            super.onFailure(message);

                            ifViewAttached(v->{
                                v.showMessage("网络异常");
                                v.showProgress(false);
                            });
                        }
                    });
        }
    }

    /**
     * Every form value is optional except images, which must not be null because its size is read
     * without a check. Null objects, a sellType of -1 or less, a priceDirect of zero or less and
     * empty strings leave the matching bean fields unset, while priceType is always written.
     */
    @Override
    public void saveDraft(BrandModel brand,CarTypeModel series,CarTypeModel specs,int sellType,CarParaModel outColor,CarParaModel inColor,CarParaModel expire,
                          int priceType,double priceDirect,CarTypeModel priceWay,String priceInput,ArrayList<LocalMedia> images,CarParaModel shouXu,AreaInfo province,AreaInfo city,List<RegionBean> regionList,
                          String carTotal,String storeId,String sellProvinceName,String otherSellWay){
        //发布车源 本地缓存
        SellInfoBean detailBean=new SellInfoBean();
        if (brand!=null){
            detailBean.setBrandId(brand.getId());
            detailBean.setBrandName(brand.getName());
        }
        if (series!=null){
            detailBean.setSeriesId(series.getId());
            detailBean.setSeriesName(series.getName());
        }
        if (specs!=null){
            detailBean.setDirectPrice(specs.getDirectPrice());
            detailBean.setSpecsId(specs.getId());
            detailBean.setSpecsName(specs.getName());
        }
        if (sellType>-1){
            detailBean.setSellType(sellType);
        }
        if (outColor!=null){
            detailBean.setOutColor(outColor.getName());
        }
        if (inColor!=null){
            detailBean.setInColor(inColor.getName());
        }
        if (expire!=null){
            detailBean.setExpireTime(expire.getBizId());
        }
        detailBean.setPriceType(priceType);
        if (priceDirect>0){
            detailBean.setPriceValue(priceDirect);
        }
        if (!TextUtils.isEmpty(priceInput)){
            // The free-form price text is kept in the bak field of the draft.
            detailBean.setBak(priceInput);
        }

        // Keeps each media path as it is, so a draft can mix remote URLs and local file paths.
        List<String> imgs=new ArrayList<>();
        for (int i=0; i<images.size(); i++){
            imgs.add(images.get(i).getPath());
        }
        detailBean.setImgs(imgs);
        if (shouXu!=null){
            detailBean.setShouxu(shouXu.getBizId());
            detailBean.setShouxuName(shouXu.getName());
        }
        if (province!=null){
            detailBean.setProvinceId(province.getAreaId());
            detailBean.setProvinceName(province.getAreaName());
        }
        if (city!=null){
            detailBean.setCityId(city.getAreaId());
            detailBean.setCityName(city.getAreaName());
        }
        if (regionList!=null&&regionList.size()>0){
            detailBean.setRegionList(regionList);
        }
        if (!TextUtils.isEmpty(sellProvinceName)){
            detailBean.setSellProvinceName(sellProvinceName);
        }
        // carTotal must be a plain integer string. Integer.parseInt throws NumberFormatException
        // on anything else, such as "12.5", and the draft is then not saved.
        if (carTotal!=null&&!TextUtils.isEmpty(carTotal)){
            detailBean.setInventory(Integer.parseInt(carTotal));
        }

        // One fixed key holds the draft, so each save replaces the previous one.
        PreferenceUtils.putString(XTBaseApplication.getContext(),"SP_KEY_PUBLISHSELL_BEAN",JSON.toJSONString(detailBean));
    }
}
