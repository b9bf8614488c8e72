/*
 * Plain data holder for one administrative area record: id, name, parent id, level, postcode and
 * pinyin, plus a selection flag.
 */
package com.ralreno.account.model;

import com.bridevo.tool.tool.KeepNotProguard;

/**
 * 用于描述行政区的信息
 *
 */
@KeepNotProguard
public class AreaInfoData {
    private String areaId; /* 地区编码 */
    private String areaName;/* 地区名称 */
    /**
     * Holds another record's areaId, which lets records be linked into a parent-child hierarchy.
     */
    private String parentId; /*上级地区编码 */
    /**
     * 级别
     */
    private int level;
    private String postcode; /*邮编*/
    private String pinyin; /*拼音*/
    /**
     * Selection flag, false until setSelected is called; its accessor is isSelected rather than a
     * get-prefixed name.
     */
    private boolean isSelected;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public int getLevel() {
        return level;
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

    public boolean isSelected() {
        return isSelected;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setLevel(int level) {
        this.level = level;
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
        isSelected = selected;
    }
}
