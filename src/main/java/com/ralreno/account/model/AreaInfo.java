package com.ralreno.account.model;

import java.util.List;

/**
 * One level of the area list (provinces, or the cities of one province).
 */
public class AreaInfo {
    private List<AreaInfoData> data;

    public List<AreaInfoData> getData() {
        return data;
    }

    public void setData(List<AreaInfoData> data) {
        this.data = data;
    }
}
