/*
 * Holds a brand entry for a lettered list: id, logo, name, sortLetters and a total count. getName
 * cleans up missing names: a value that StringUtils.isEmpty reports as empty, or the text "null"
 * in any letter case, comes back as "". toString uses fastjson, which reads the getters, so the
 * JSON shows the cleaned-up name.
 */
package com.ralreno.ecar.model.select;

import androidx.annotation.NonNull;

import cn.talririx.library.tool.tool.StringUtils;

import com.alibaba.fastjson.JSON;
import com.ralreno.im.imui.IndexProvider;

import java.io.Serializable;

/**
 * Brand entry for the side bar. getIndex feeds sortLetters to IndexProvider.
 */
public class BrandModel implements Serializable, IndexProvider {
    private int id;
    private String logo;
    private String name;
    /**
     * Returned as stored by getIndex, with no cleanup, so a missing value reaches IndexProvider as
     * null.
     */
    private String sortLetters;
    private int total;

    public int getId() {
        return id;
    }

    @Override
    public String getIndex() {
        return getSortLetters();
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        // Example: setName("NULL") makes this return "", while setName("BMW") returns "BMW". The
        // stored field itself keeps the raw value.
        return StringUtils.isEmpty(name) || "null".equalsIgnoreCase(name) ? "" : name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public int getTotal() {
        return total;
    }

    /**
     * The parameter is named cbId, but the value goes into id and is read back by getId.
     */
    public void setId(int cbId) {
        this.id = cbId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
