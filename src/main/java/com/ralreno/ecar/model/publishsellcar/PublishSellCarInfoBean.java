/*
 * Gathers the optional choices of the sell-car publishing form into one serializable object. It
 * holds the chosen brand, series and car type entries, colors, time and procedures parameters,
 * price, images, province, city, region entries and free-text fields. Selections are kept as the
 * selection-model objects themselves (BrandModel, CarTypeModel, CarParaModel, AreaInfo,
 * RegionBean), so one stored value gives both an id and a display name. The int codes default to 0
 * and the five string fields default to "". Object and list fields stay null until something is
 * chosen, so readers must check them before use.
 */
package com.ralreno.ecar.model.publishsellcar;

import com.luck.picture.lib.entity.LocalMedia;
import com.ralreno.ecar.model.select.AreaInfo;
import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.ecar.model.select.CarParaModel;
import com.ralreno.ecar.model.select.CarTypeModel;
import com.ralreno.ecar.model.sellcar.RegionBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** 发布车源页面选填内容
 */
public class PublishSellCarInfoBean implements Serializable {

    /**
     * Stored as a full BrandModel. Its getName already turns empty or "null" names into "", so the
     * form can show the name directly.
     */
    private BrandModel publishBrand;
    /**
     * This field, publishCarTypeCarTypeModel and publishCarType all hold a CarTypeModel through
     * separate getters and setters. Nothing here keeps them in step, so setting one leaves the
     * other two unchanged.
     */
    private CarTypeModel publishSeriesCarTypeModel;
    private CarTypeModel publishCarTypeCarTypeModel;
    /**
     * The int code and publishSellTypeString are stored separately. Neither setter derives one
     * from the other, so code that changes the sell type has to update both to keep them
     * consistent.
     */
    private int publishSellType = 0;
    private CarParaModel publishOutColor;
    private CarParaModel publishInColor;
    private CarParaModel publishTime;
    /**
     * publishPriceType defaults to 0 and publishPriceValue to 0.0. With these defaults, an unset
     * price cannot be told apart from an explicit zero.
     */
    private int publishPriceType = 0;
    private double publishPriceValue;
    private CarTypeModel publishCarType;
    /**
     * Declared as ArrayList rather than List. The getter returns this same instance, so anything a
     * caller adds or removes changes the bean's image list.
     */
    private ArrayList<LocalMedia> publishImages;
    private CarParaModel publishProcedures;
    private AreaInfo publishProvince;
    private AreaInfo publishCity;
    /**
     * The region list is kept next to publishRegionString with no link between them. Replacing the
     * list does not rebuild the string.
     */
    private List<RegionBean> publishRegionBeans;

    /**
     * These text fields start as "" rather than null, so they can be shown or concatenated right
     * away. A setter passing null undoes that default.
     */
    private String publishRemarks = "";
    private String publishEtStore = "";
    private String publishPriceString = "";
    private String publishRegionString = "";
    private String publishSellTypeString = "";

    public BrandModel getPublishBrand() {
        return publishBrand;
    }

    public CarTypeModel getPublishCarType() {
        return publishCarType;
    }

    public CarTypeModel getPublishCarTypeCarTypeModel() {
        return publishCarTypeCarTypeModel;
    }

    public AreaInfo getPublishCity() {
        return publishCity;
    }

    public String getPublishEtStore() {
        return publishEtStore;
    }

    /**
     * Returns the stored list itself, or null if no images were set.
     */
    public ArrayList<LocalMedia> getPublishImages() {
        return publishImages;
    }

    public CarParaModel getPublishInColor() {
        return publishInColor;
    }

    public CarParaModel getPublishOutColor() {
        return publishOutColor;
    }

    public String getPublishPriceString() {
        return publishPriceString;
    }

    public int getPublishPriceType() {
        return publishPriceType;
    }

    public double getPublishPriceValue() {
        return publishPriceValue;
    }

    public CarParaModel getPublishProcedures() {
        return publishProcedures;
    }

    public AreaInfo getPublishProvince() {
        return publishProvince;
    }

    /**
     * Returns the stored reference. It is null until setPublishRegionBeans is called.
     */
    public List<RegionBean> getPublishRegionBeans() {
        return publishRegionBeans;
    }

    public String getPublishRegionString() {
        return publishRegionString;
    }

    public String getPublishRemarks() {
        return publishRemarks;
    }

    public int getPublishSellType() {
        return publishSellType;
    }

    public String getPublishSellTypeString() {
        return publishSellTypeString;
    }

    public CarTypeModel getPublishSeriesCarTypeModel() {
        return publishSeriesCarTypeModel;
    }

    public CarParaModel getPublishTime() {
        return publishTime;
    }

    public void setPublishBrand(BrandModel publishBrand) {
        this.publishBrand = publishBrand;
    }

    public void setPublishCarType(CarTypeModel publishCarType) {
        this.publishCarType = publishCarType;
    }

    public void setPublishCarTypeCarTypeModel(CarTypeModel publishCarTypeCarTypeModel) {
        this.publishCarTypeCarTypeModel = publishCarTypeCarTypeModel;
    }

    public void setPublishCity(AreaInfo publishCity) {
        this.publishCity = publishCity;
    }

    public void setPublishEtStore(String publishEtStore) {
        this.publishEtStore = publishEtStore;
    }

    public void setPublishImages(ArrayList<LocalMedia> publishImages) {
        this.publishImages = publishImages;
    }

    public void setPublishInColor(CarParaModel publishInColor) {
        this.publishInColor = publishInColor;
    }

    public void setPublishOutColor(CarParaModel publishOutColor) {
        this.publishOutColor = publishOutColor;
    }

    public void setPublishPriceString(String publishPriceString) {
        this.publishPriceString = publishPriceString;
    }

    public void setPublishPriceType(int publishPriceType) {
        this.publishPriceType = publishPriceType;
    }

    public void setPublishPriceValue(double publishPriceValue) {
        this.publishPriceValue = publishPriceValue;
    }

    public void setPublishProcedures(CarParaModel publishProcedures) {
        this.publishProcedures = publishProcedures;
    }

    public void setPublishProvince(AreaInfo publishProvince) {
        this.publishProvince = publishProvince;
    }

    /**
     * Replaces the whole list reference. publishRegionString stays as it was.
     */
    public void setPublishRegionBeans(List<RegionBean> publishRegionBeans) {
        this.publishRegionBeans = publishRegionBeans;
    }

    public void setPublishRegionString(String publishRegionString) {
        this.publishRegionString = publishRegionString;
    }

    public void setPublishRemarks(String publishRemarks) {
        this.publishRemarks = publishRemarks;
    }

    public void setPublishSellType(int publishSellType) {
        this.publishSellType = publishSellType;
    }

    public void setPublishSellTypeString(String publishSellTypeString) {
        this.publishSellTypeString = publishSellTypeString;
    }

    public void setPublishSeriesCarTypeModel(CarTypeModel publishSeriesCarTypeModel) {
        this.publishSeriesCarTypeModel = publishSeriesCarTypeModel;
    }

    public void setPublishTime(CarParaModel publishTime) {
        this.publishTime = publishTime;
    }
}
