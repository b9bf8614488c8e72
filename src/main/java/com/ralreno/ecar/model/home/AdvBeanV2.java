/*
 * Generic version of an advertisement group: it holds a list of AdvV2 entries whose extra payload
 * has type T, plus size, page, status, template and link fields. AdvFloorV2 and AdvFloorV2Sell
 * hold lists of these groups, and AdvBeanV2Sell fixes T to SellInfoBean. It implements ListItem
 * through a single itemType field that getItemUIType and setItemUIType also read and write, so
 * both setter pairs change the same value. The item id and checked state are fixed at 0 and false.
 */
package com.ralreno.ecar.model.home;

import java.io.Serializable;
import java.util.List;

import recycler.ListItem;

public class AdvBeanV2<T> implements Serializable, ListItem {
    /**
     * Entries share the group's type parameter, so getExtraInfo on each entry returns a T without
     * a cast.
     */
    private List<AdvV2<T>> advs;

    private String descriptipon;

    /**
     * Width and height are ints here, whereas AdvBean stores height as a String.
     */
    private int height;

    private int id;

    private String name;

    private int pageId;

    private int status;

    private int width;
    private String templateCode;

    private String linkIcon;
    private int linkType;
    private String linkName;

    private int sort;
    private String title;
    private String subTitle;

    /**
     * This single field backs both getItemType and getItemUIType, so a value set through either
     * setter is seen by both getters; for example, setItemUIType(7) makes getItemType return 7.
     */
    private int itemType;

    public List<AdvV2<T>> getAdvs() {
        return advs;
    }

    public String getDescriptipon() {
        return descriptipon;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    @Override
    public long getItemId() {
        // Returns 0 for every group, and setItemId ignores its argument.
        return 0;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getItemUIType() {
        return itemType;
    }

    public String getLinkIcon() {
        return linkIcon;
    }

    public String getLinkName() {
        return linkName;
    }

    public int getLinkType() {
        return linkType;
    }

    public String getName() {
        return name;
    }

    public int getPageId() {
        return pageId;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    public void setAdvs(List<AdvV2<T>> advs) {
        this.advs = advs;
    }

    public void setDescriptipon(String descriptipon) {
        this.descriptipon = descriptipon;
    }

    @Override
    public void setChecked(boolean checked) {

    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public void setItemId(long id) {

    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setItemUIType(int itemType1) {
        this.itemType = itemType1;
    }

    public void setLinkIcon(String linkIcon) {
        this.linkIcon = linkIcon;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
