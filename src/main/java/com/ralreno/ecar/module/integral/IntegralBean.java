/*
 * Holds one points record as strings and formats two of them for display. getCreateTime turns a
 * millisecond timestamp into date-time text, and getIntegral gives the value an explicit sign. The
 * remaining accessors return the fields as stored.
 */
package com.ralreno.ecar.module.integral;

import java.io.Serializable;
import java.text.Format;
import java.text.SimpleDateFormat;

public class IntegralBean implements Serializable {

    String createTime;
    String integral;
    String integralId;
    String integralType;
    String integralTypeId;
    String remark;
    String userId;

    public String getCreateTime() {
        // createTime must be a decimal count of milliseconds; parseLong throws
        // NumberFormatException for null or non-numeric text.
        Long date = Long.parseLong(createTime);
        // A negative timestamp is shown as an empty string instead of a date before the epoch.
        if (date < 0) return "";
        // Formats to minute precision in the device's default time zone and locale, creating a new
        // formatter on each call.
        Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    public String getIntegral() {
        // A value with no sign gets a + prefix, which is stored back into the field. So "20"
        // becomes "+20" once and later calls return it unchanged, while "-5" and "+5" pass through
        // as they are.
        if (!integral.contains("-") && !integral.contains("+")) {
            integral = "+" + integral;
        }
        return integral;
    }

    public String getIntegralId() {
        return integralId;
    }

    public String getIntegralType() {
        return integralType;
    }

    public String getIntegralTypeId() {
        return integralTypeId;
    }

    public String getRemark() {
        return remark;
    }

    public String getUserId() {
        return userId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setIntegralId(String integralId) {
        this.integralId = integralId;
    }

    public void setIntegralType(String integralType) {
        this.integralType = integralType;
    }

    public void setIntegralTypeId(String integralTypeId) {
        this.integralTypeId = integralTypeId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
