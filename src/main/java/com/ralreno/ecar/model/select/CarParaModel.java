/*
 * A selectable parameter made of an int bizId and a name. getName returns "" for an empty name or
 * the text "null" in any letter case. The no-argument constructor leaves bizId at 0 and name at
 * null.
 */
package com.ralreno.ecar.model.select;

import cn.talririx.library.tool.tool.StringUtils;

import java.io.Serializable;

public class CarParaModel implements Serializable {
    private int bizId;
    private String name;

    public CarParaModel() {
    }

    public int getBizId() {
        return bizId;
    }

    public String getName() {
        return StringUtils.isEmpty(name) || "null".equalsIgnoreCase(name) ? "" : name;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores name as passed in. The "null" cleanup happens only when getName reads it.
     */
    public CarParaModel(int bizId, String name) {
        this.bizId = bizId;
        this.name = name;
    }
}
