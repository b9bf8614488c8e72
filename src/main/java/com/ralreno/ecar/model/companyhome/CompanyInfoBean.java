/*
 * Holds one company's profile as plain string fields plus two lists: hall images and staff
 * entries. Each field has a getter and a setter, and nothing checks or derives any value. toString
 * renders every field in one line, which is useful for logging.
 */
package com.ralreno.ecar.model.companyhome;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class CompanyInfoBean implements Serializable {
    private String id;
    private String companyName;
    private String provinceId;
    private String cityId;
    private String cityName;
    private String address;
    private String companyType;
    private String companyTypeName;
    private String type;
    /**
     * A raw List, so the element type is not checked anywhere; callers must cast each element they
     * read from getHallImgs.
     */
    private List hallImgs;
    /**
     * The field is declared as a list of fastjson JSONObject entries, but getStaffList returns it
     * raw and setStaffList accepts any raw List, so nothing checks that the stored elements really
     * are JSONObject until a caller reads them as such.
     */
    private List<JSONObject> staffList;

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

    public String getCompanyType() {
        return companyType;
    }

    public String getCompanyTypeName() {
        return companyTypeName;
    }

    public List getHallImgs() {
        return hallImgs;
    }

    public String getId() {
        return id;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public List getStaffList() {
        return staffList;
    }

    public String getType() {
        return type;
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

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    public void setCompanyTypeName(String companyTypeName) {
        this.companyTypeName = companyTypeName;
    }

    public void setHallImgs(List hallImgs) {
        this.hallImgs = hallImgs;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getStaffList.
     */
    public void setStaffList(List staffList) {
        this.staffList = staffList;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Null fields print as the text null, and both lists print through their own toString.
        return "CompanyInfoBean{" +
                "id='" + id + '\'' +
                ", companyName='" + companyName + '\'' +
                ", provinceId='" + provinceId + '\'' +
                ", cityId='" + cityId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", address='" + address + '\'' +
                ", companyType='" + companyType + '\'' +
                ", companyTypeName='" + companyTypeName + '\'' +
                ", type='" + type + '\'' +
                ", hallImgs=" + hallImgs +
                ", staffList=" + staffList +
                '}';
    }
}
