/*
 * Carries four per-user counters as plain serializable int fields with getters and setters.
 * Nothing here is computed or checked. A counter that is never set reads as 0, the Java default
 * for int fields, so 0 cannot tell "none" apart from "not loaded".
 */
package com.ralreno.ecar.model.info;

import java.io.Serializable;

/**
 * 消息实体类 登录用户的信息
 */

public class InfoBean implements Serializable {

    /**
     * 购车单的数量
     */
    private int buyNum;
    /**
     * 已关注的数量
     */
    private int focusNum;
    /**
     * 报价数量
     */
    private int bidNum;
    /**
     * 卖车数量
     */
    private int sellNum;

    public int getBidNum() {
        return bidNum;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public int getFocusNum() {
        return focusNum;
    }

    public int getSellNum() {
        return sellNum;
    }

    public void setBidNum(int bidNum) {
        this.bidNum = bidNum;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setFocusNum(int focusNum) {
        this.focusNum = focusNum;
    }

    public void setSellNum(int sellNum) {
        this.sellNum = sellNum;
    }
}
