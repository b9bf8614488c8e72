/*
 * Wraps one page of OfferPriceBean quotes with a haseMore flag and a directPrice string. The list
 * is stored and returned by reference and is null until set; haseMore defaults to false.
 */
package com.ralreno.ecar.model.offerprice;

import java.io.Serializable;
import java.util.List;

/**
 * 精准报价列表实体
 */
public class OfferPriceListBean implements Serializable {

    private boolean haseMore;
    private List<OfferPriceBean> list;
    /**
     * A String here, while each OfferPriceBean keeps its own directPrice as a double; this class
     * does no conversion between them.
     */
    private String directPrice;

    public String getDirectPrice() {
        return directPrice;
    }

    public boolean getHaseMore() {
        return haseMore;
    }

    public List<OfferPriceBean> getList() {
        return list;
    }

    public void setDirectPrice(String directPrice) {
        this.directPrice = directPrice;
    }

    public void setHaseMore(boolean haseMore) {
        this.haseMore = haseMore;
    }

    public void setList(List<OfferPriceBean> list) {
        this.list = list;
    }
}
