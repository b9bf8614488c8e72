/*
 * One certified company as listed by AuthedCompanyAdapter: id, name, type, address, and province
 * and city ids with their names. It is a Serializable bean with getters and setters and no checks,
 * so each String field stays null and each int stays 0 until set.
 */
package com.ralreno.ecar.model.auth;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 已认证的公司信息
 */
public class AuthedCompanyInfo implements Serializable {
    /**
     * id is an int, while AuthDetail keeps companyId as a String.
     */
    private int id;
    /**
     * Province and city each carry an id and a name as Strings; calling one setter does not update
     * the other.
     */
    private String provinceId;
    private String companyTypeName;
    private String cityId;
    private String companyName;
    private String cityName;
    private String provinceName;
    private String address;
    /**
     * companyType is an int and companyTypeName is its text; the two are set separately and
     * nothing keeps them in step.
     */
    private int companyType;

    public String getAddress() {
        return address;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getCompanyType() {
        return companyType;
    }

    public String getCompanyTypeName() {
        return companyTypeName;
    }

    public int getId() {
        return id;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyType(int companyType) {
        this.companyType = companyType;
    }

    public void setCompanyTypeName(String companyTypeName) {
        this.companyTypeName = companyTypeName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    /**
     * ArrayAdapter binds a row's text from toString(). AuthedCompanyAdapter's getView sets the
     * row text to companyName again after super.getView, so the list text does not depend on
     * this.
     */
    @NonNull
    @Override
    public String toString() {
        return companyName;
    }
}
