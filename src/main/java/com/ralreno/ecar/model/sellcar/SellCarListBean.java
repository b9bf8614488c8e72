/*
 * Pairs a list of SellInfoBean listings with a hasMore flag; both are stored and returned as
 * given, and the list stays null until set.
 */
package com.ralreno.ecar.model.sellcar;

import java.io.Serializable;
import java.util.List;

public class SellCarListBean implements Serializable {

    private boolean hasMore;
    private List<SellInfoBean> list;

    public List<SellInfoBean> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setList(List<SellInfoBean> list) {
        this.list = list;
    }
}
