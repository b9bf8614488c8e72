/*
 * Mirrors AdvFloorV2 field for field, but its floors are AdvBeanV2Sell groups, so each entry's
 * getExtraInfo returns a SellInfoBean without a cast. The two classes share no supertype besides
 * Serializable, so code that handles both must treat them separately.
 */
package com.ralreno.ecar.model.home;

import java.io.Serializable;
import java.util.List;

public class AdvFloorV2Sell implements Serializable {
    private String clientId;
    /**
     * The list is stored and returned by reference and stays null until set, so callers should
     * check it before iterating.
     */
    private List<AdvBeanV2Sell> floors;
    private long id;
    private String pageCode;
    private String platformCode;
    private int status;
    private String version;

    public String getClientId() {
        return clientId;
    }

    public List<AdvBeanV2Sell> getFloors() {
        return floors;
    }

    public long getId() {
        return id;
    }

    public String getPageCode() {
        return pageCode;
    }

    public String getPlatformCode() {
        return platformCode;
    }

    public int getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setFloors(List<AdvBeanV2Sell> floors) {
        this.floors = floors;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public void setPlatformCode(String platformCode) {
        this.platformCode = platformCode;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
