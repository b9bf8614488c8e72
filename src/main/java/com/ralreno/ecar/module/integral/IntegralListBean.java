/*
 * Holds one page of records in list together with a total string, as returned by the paged list
 * request; the presenter uses only the list.
 */
package com.ralreno.ecar.module.integral;

import java.io.Serializable;
import java.util.List;

public class IntegralListBean implements Serializable {

    List<IntegralBean> list;
    String total;

    public List<IntegralBean> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<IntegralBean> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
