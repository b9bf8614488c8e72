/*
 * Pairs a sort key with an order value as two plain strings; neither is checked, so any text,
 * including null, is stored as given.
 */
package com.ralreno.ecar.model.findcar;

import java.io.Serializable;

public class SortTypeBean implements Serializable{
    private String key;
    private String order;


    public String getKey() {
        return key;
    }

    public String getOrder() {
        return order;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
