/*
 * Extends CarParaModel with an integer id and a CarParaExtend that holds the contact details. The
 * extend reference is stored and returned as given, so every caller shares the same CarParaExtend
 * object.
 */
package com.ralreno.ecar.model.info;

import com.ralreno.ecar.model.select.CarParaModel;

import java.io.Serializable;

/** 定制服务联系人 */
public class CustomServiceContactBean extends CarParaModel implements Serializable {

    private int id;
    private CarParaExtend extend;

    public CarParaExtend getExtend() {
        return extend;
    }

    public int getId() {
        return id;
    }

    public void setExtend(CarParaExtend extend) {
        this.extend = extend;
    }

    public void setId(int id) {
        this.id = id;
    }
}
