/*
 * Describes one area entry for area selection: id, parent id, name, level, postcode, pinyin, a
 * total count and a selected flag. The areaId and areaName accessors do not map to plain fields.
 * Their setters write separate override values, and their getters read those overrides before
 * falling back. Data loaded through setId or setName therefore still answers getAreaId and
 * getAreaName, while a later setAreaId or setAreaName takes priority without changing id or name.
 */
package com.ralreno.ecar.model.select;

import java.io.Serializable;

import app.account.UserFormatUtils;

public class AreaInfo implements Serializable {
    private String parentId;
    private String id;
    /**
     * areaId / areaName 的取值；为空时回退到 id / name
     */
    private String areaIdValue;
    /**
     * The override for the name, used by getAreaName in the same way areaIdValue is used for the
     * id.
     */
    private String areaNameValue;
    private String name;
    private int level;

    private int total;
    private String postcode;
    private String pinyin;
    private boolean selected;

    /**
     * Example: with id "110000" and no override set, this returns "110000". After
     * setAreaId("120000") it returns "120000", while getId still returns "110000".
     */
    public String getAreaId() {
        return UserFormatUtils.isNotBlank(areaIdValue) ? areaIdValue : id;
    }

    public String getAreaName() {
        return UserFormatUtils.isNotBlank(areaNameValue) ? areaNameValue : name;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getPostcode() {
        return postcode;
    }

    public int getTotal() {
        return total;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Writes only the override. Passing a value that isNotBlank rejects makes getAreaId fall back
     * to id again.
     */
    public void setAreaId(String areaId) {
        this.areaIdValue = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaNameValue = areaName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
