/*
 * Holds one advertisement entry as plain mutable fields, with a getter and setter for each. It
 * implements ListItem, so it can sit directly in a list of mixed item types, and AdvBean groups
 * these entries in its advList. Only itemType takes part in the ListItem contract: the checked
 * flag and the item id are fixed, so selection and id changes made through the interface are
 * dropped. Being Serializable lets the entry travel with the groups that contain it.
 */
package com.ralreno.ecar.model.home;

import java.io.Serializable;

import recycler.ListItem;

public class Adv implements Serializable, ListItem {
    private String adCode;
    private String adImg;
    private int adType;
    private String endAt;
    private int id;
    private String link;
    private int mediaType;
    private String startAt;
    private int status;
    private String subTitle;
    private String tag;
    private String title;
    private String vedioUrl;

    /**
     * price and priceStr are stored independently and neither setter updates the other, so callers
     * must keep them consistent if both are shown.
     */
    private double price;
    private String priceStr;
    private int bgColorResId;
    /**
     * This is the only ListItem state kept here, and it stays 0 until setItemType assigns a value.
     */
    private int itemType;

    public String getAdCode() {
        return this.adCode;
    }

    public String getAdImg() {
        return this.adImg;
    }

    public int getAdType() {
        return this.adType;
    }

    public int getBgColorResId() {
        return this.bgColorResId;
    }

    public String getEndAt() {
        return this.endAt;
    }

    public int getId() {
        return this.id;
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
        return this.link;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public double getPrice() {
        return this.price;
    }

    public String getPriceStr() {
        return priceStr;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    public String getStartAt() {
        return startAt;
    }

    public int getStatus() {
        return status;
    }

    public String getSubTitle() {
        return this.subTitle;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return this.title;
    }

    public String getVedioUrl() {
        return this.vedioUrl;
    }

    public void setAdCode(String str) {
        this.adCode = str;
    }

    public void setAdImg(String str) {
        this.adImg = str;
    }

    public void setAdType(int i) {
        this.adType = i;
    }

    public void setBgColorResId(int bgColorResId) {
        this.bgColorResId = bgColorResId;
    }

    @Override
    public void setChecked(boolean checked) {

    }

    public void setEndAt(String str) {
        this.endAt = str;
    }

    public void setId(int i) {
        this.id = i;
    }

    @Override
    public void setItemId(long id) {

    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLink(String str) {
        this.link = str;
    }

    public void setMediaType(int i) {
        this.mediaType = i;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceStr(String priceStr) {
        this.priceStr = priceStr;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setVedioUrl(String str) {
        this.vedioUrl = str;
    }
}
