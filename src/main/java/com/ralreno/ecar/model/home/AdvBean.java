/*
 * Describes one group of advertisement entries as plain mutable fields: a background image, title
 * texts, a sort value, and a link with an icon, name and type. The entries themselves are Adv
 * objects held in advList, and AdvFloor collects these groups into a list. Like Adv, it implements
 * ListItem but keeps only the item type, with the id and checked state fixed at 0 and false.
 */
package com.ralreno.ecar.model.home;

import java.io.Serializable;
import java.util.List;

import recycler.ListItem;

public class AdvBean implements Serializable, ListItem {
    /**
     * This may be null when never set, and the getter returns this same reference, so changes made
     * through it change this group's entries.
     */
    private List<Adv> advList;
    private String bgImg;
    /**
     * Height is kept as a String here, unlike the int height in AdvBeanV2, so callers must parse
     * it before using it as a number.
     */
    private String height;

    private int id;
    private String link;
    private String linkIcon;
    private String linkName;
    private int linkType;
    /**
     * sort is stored exactly as given, and nothing in this class orders groups by it.
     */
    private int sort;
    private String templateCode;
    private String title;

    private String subTitle;
    private int itemType;

    public List<Adv> getAdvList() {
        return advList;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getHeight() {
        return this.height;
    }

    public int getId() {
        return id;
    }

    @Override
    public long getItemId() {
        return 0;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLink() {
        return link;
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

    public int getSort() {
        return sort;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTemplateCode() {
        return this.templateCode;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    public void setAdvList(List<Adv> advList) {
        this.advList = advList;
    }

    public void setBgImg(String bgImg) {
        this.bgImg = bgImg;
    }

    @Override
    public void setChecked(boolean checked) {

    }

    public void setHeight(String height) {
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

    public void setLink(String link) {
        this.link = link;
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

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTemplateCode(String str) {
        this.templateCode = str;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
