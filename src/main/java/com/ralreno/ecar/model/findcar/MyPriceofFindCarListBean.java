/*
 * Carries one page of MyPriceBean bid records together with a hasMore flag; neither field is
 * checked or derived here.
 */
package com.ralreno.ecar.model.findcar;

import java.io.Serializable;
import java.util.List;

public class MyPriceofFindCarListBean implements Serializable {

    private boolean hasMore;
    private List<MyPriceBean> list;

    public List<MyPriceBean> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setList(List<MyPriceBean> list) {
        this.list = list;
    }
}
