/*
 * Holds one page of V2 advertisement groups, identified by client, page and platform codes plus
 * id, status and version fields. The floors list uses the raw AdvBeanV2 type, so each entry's
 * extra payload is untyped and must be cast by the reader. AdvFloorV2Sell is the counterpart whose
 * groups carry SellInfoBean payloads.
 */
package com.ralreno.ecar.model.home;

import java.io.Serializable;
import java.util.List;

public class AdvFloorV2 implements Serializable {
    private String clientId;
    private List<AdvBeanV2> floors;
    /**
     * The id is a long here, while the groups and entries it contains use int ids.
     */
    private long id;
    private String pageCode;
    private String platformCode;
    private int status;
    private String version;

    public String getClientId() {
        return clientId;
    }

    public List<AdvBeanV2> getFloors() {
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

    public void setFloors(List<AdvBeanV2> floors) {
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
