/*
 * Carries one page of FindInfoBean entries together with a hasMore flag; neither field is checked
 * or derived.
 */
package com.ralreno.ecar.model.findcar;

import java.io.Serializable;
import java.util.List;

public class FindCarListBean implements Serializable {
    private boolean hasMore;
    private List<FindInfoBean> list;

    public List<FindInfoBean> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setList(List<FindInfoBean> list) {
        this.list = list;
    }
}
