/*
 * Holds three contact strings (phone, sex and name) as a plain serializable bean. Each setter
 * stores its argument unchanged, and each getter returns it, or null if it was never set.
 */
package com.ralreno.ecar.model.info;

import java.io.Serializable;

/** 定制服务联系方式，赋值在car_para.extend字段中 */
public class CarParaExtend implements Serializable {
    private String phone;
    private String sex;
    private String name;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getSex() {
        return sex;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }
}
