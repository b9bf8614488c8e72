/*
 * Holds one row of the search list. The same class serves as a section heading (module title plus
 * item type), as a chat record row (chat name, content, user id and the IM message) and as a car
 * row (id, picture path, description and time or price).
 */
package com.ralreno.im.imui.search;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

/**
 * Description: 搜索实体
 */
public class SearchBean implements Serializable{
    String moduleTitle;
    String itemTitle;
    /** 聊天名称 */
    String chatName;
    String userId;
    /** 聊天内容 */
    String chatContent;

    /**
     * Selects how a row is shown; every heading this package creates uses 6.
     */
    int searchItemType;

    /**
     * The only private field; the others are package-visible, so code in this package can set them
     * without the setters.
     */
    private IMMessage imMessage;
    /**车源记录*/
    int carId;
    String carPicPath;
    String carDes;
    String carTimeOrPrice;

    public String getCarDes() {
        return carDes;
    }

    public void setCarDes(String carDes) {
        this.carDes = carDes;
    }

    public int getCarId() {
        return carId;
    }

    public void setCarId(int carId) {
        this.carId = carId;
    }

    public String getCarPicPath() {
        return carPicPath;
    }

    public void setCarPicPath(String carPicPath) {
        this.carPicPath = carPicPath;
    }

    public String getCarTimeOrPrice() {
        return carTimeOrPrice;
    }

    public void setCarTimeOrPrice(String carTimeOrPrice) {
        this.carTimeOrPrice = carTimeOrPrice;
    }

    public IMMessage getImMessage() {
        return imMessage;
    }

    public void setImMessage(IMMessage imMessage) {
        this.imMessage = imMessage;
    }



    public int getSearchItemType() {
        return searchItemType;
    }

    public void setSearchItemType(int searchItemType) {
        this.searchItemType = searchItemType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getChatContent() {
        return chatContent;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    /**
     * Both spellings of the module title setter and getter write and read the one moduleTitle
     * field.
     */
    public void setModuleTitle(String moduletitle) {
        this.moduleTitle = moduletitle;
    }

    public void setModuletitle(String moduletitle) {
        this.moduleTitle = moduletitle;
    }

    public String getModuleTitle() {
        return moduleTitle;
    }

    public String getModuletitle() {
        return moduleTitle;
    }
}
