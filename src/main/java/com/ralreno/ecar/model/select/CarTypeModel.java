/*
 * Describes one car type: id, name, a direct price, and a header id and header name. getName
 * returns "" for an empty name or the text "null" in any letter case. headerName is returned raw,
 * without that cleanup. toString produces fastjson output built from the getters, so the JSON
 * carries the cleaned-up name.
 */
package com.ralreno.ecar.model.select;

import androidx.annotation.NonNull;

import cn.talririx.library.tool.tool.StringUtils;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class CarTypeModel implements Serializable {
    /**
     * Defaults to 0.0, so a missing price reads the same as a zero price.
     */
    private double directPrice;
    private int headerId;
    private String headerName;
    private int id;
    private String name;

    public double getDirectPrice() {
        return directPrice;
    }

    public int getHeaderId() {
        return headerId;
    }

    public String getHeaderName() {
        return headerName;
    }

    public int getId() {
        return id;
    }

    /**
     * Example: after setName("null"), this returns "". getHeaderName would return such a value as
     * is.
     */
    public String getName() {
        return StringUtils.isEmpty(name) || "null".equalsIgnoreCase(name) ? "" : name;
    }

    public void setDirectPrice(double directPrice) {
        this.directPrice = directPrice;
    }

    public void setHeaderId(int headerId) {
        this.headerId = headerId;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
