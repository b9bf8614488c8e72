/*
 * Describes one region as an id and name plus two parallel lists of province ids and names. Every
 * accessor stores or returns the same reference it was given, so callers share the lists.
 */
package com.ralreno.ecar.model.sellcar;

import java.io.Serializable;
import java.util.List;

public class RegionBean implements Serializable {

    private String regionId;
    private String regionName;
    private List<String> provinceIds;
    private List<String> provinceNames;

    public List<String> getProvinceIds() {
        return provinceIds;
    }

    /**
     * Returns the provinceNames list; the singular accessor name pairs with setProvinceName, which
     * writes the same field.
     */
    public List<String> getProvinceName() {
        return provinceNames;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setProvinceIds(List<String> provinceIds) {
        this.provinceIds = provinceIds;
    }

    public void setProvinceName(List<String> provinceName) {
        this.provinceNames = provinceName;
    }

    public void setRegionId(String regionId) {
        this.regionId = regionId;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }
}
