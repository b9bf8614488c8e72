/*
 * Holds one V2 advertisement entry as plain fields: codes, key, link, name, jump and media types,
 * sort and status, and an extra payload of type T that matches the enclosing AdvBeanV2. It
 * implements ListItem by storing only an item type, which both getItemType and getItemUIType
 * return. The id and checked state are fixed.
 */
package com.ralreno.ecar.model.home;

import java.io.Serializable;

import recycler.ListItem;

public class AdvV2<T> implements Serializable, ListItem {
    private String adCode;
    private String adKey;
    private String adLink;
    private String adName;
    /**
     * floorId is a plain value set by the caller, and nothing here ties it to the id of the group
     * that holds this entry.
     */
    private int floorId;
    private int id;
    private int jumpType;
    /**
     * mediaType is a String here, while Adv stores it as an int.
     */
    private String mediaType;
    private int sorts;
    private int status;

    private int itemType;

    /**
     * The holder chooses the payload type, for example SellInfoBean when the entry sits in an
     * AdvBeanV2Sell, and the field stays null until setExtraInfo is called.
     */
    private T extraInfo;

    public String getAdCode() {
        return adCode;
    }

    public String getAdKey() {
        return adKey;
    }

    public String getAdLink() {
        return adLink;
    }

    public String getAdName() {
        return adName;
    }

    public T getExtraInfo() {
        return extraInfo;
    }

    public int getFloorId() {
        return floorId;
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

    public int getItemUIType() {
        return itemType;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getMediaType() {
        return mediaType;
    }

    public int getSorts() {
        return sorts;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setAdLink(String adLink) {
        this.adLink = adLink;
    }

    public void setAdName(String adname) {
        this.adName = adname;
    }

    @Override
    public void setChecked(boolean checked) {

    }

    public void setExtraInfo(T extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setFloorId(int floorId) {
        this.floorId = floorId;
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

    /**
     * This writes the same field as setItemType, so whichever of the two is called last wins.
     */
    public void setItemUIType(int itemType1) {
        this.itemType = itemType1;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public void setSorts(int sorts) {
        this.sorts = sorts;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
