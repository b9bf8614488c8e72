/*
 * Represents one quote as received for display, holding raw numeric codes plus string helpers that
 * turn them into labels. Each *Str method switches on one int code and falls back to a default
 * label for values it does not list, so unknown codes never throw. getPriceValue combines
 * priceType, priceValue and directPrice into a final price rounded to two decimals, so directPrice
 * and priceType must be set before it is read. Quoter details come either from the flat nickName
 * and headImg fields or from the nested UserInfo.
 */
package com.ralreno.ecar.model.offerprice;

import cn.talririx.library.tool.tool.StringUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 精准报价的bean类
 */
public class OfferPriceBean implements Serializable {

    private int viewType;
    private long id;
    private long carSourceId;
    private String userId;
    /**
     * Raw amount whose meaning depends on priceType. The setter stores it as given, but the getter
     * returns a derived price, so getPriceValue returns the stored number, rounded to two
     * decimals, only when priceType is 0 or an unlisted code.
     */
    private double priceValue;
    private int priceType;
    private double directPrice;
    private int shouxu;
    /**
     * A code from 1 to 4 read by getExpireStr(); the two-argument getExpireStr also adds it as a
     * number of days to a Calendar.
     */
    private int expireTime;
    private int provinceId;
    /**
     * Written as 1 or 0 by setIsCollect; isCollect treats only 1 as collected.
     */
    private int collect;
    private String provinceName;
    private int cityId;
    private String cityName;
    private int invoices;
    private int dianBao;
    private int tiCheValid;
    private String bak;
    /**
     * Kept as a long here, while CommitPriceBean keeps createTime as a String.
     */
    private long createTime;
    private int status;
    private String imgUrl;
    /**
     * A String, unlike the int price in CommitPriceBean; no method in this class parses it.
     */
    private String price;
    /**
     * nickName and headImg here are independent of the same-named fields in UserInfo; setting one
     * never updates the other.
     */
    private String nickName;
    /**
     * Null until set; nothing in this class fills it from the flat nickName or headImg fields.
     */
    private UserInfo userInfo;
    private int bidNum;
    /**
     * collectId is separate from collect: isCollect and setIsCollect never read or change it.
     */
    private int collectId;
    private String headImg;



    /**
     * Joins province and city with one space, so province "A" and city "B" give "A B". When the
     * two names are equal, only the city name is returned so it is not repeated. If either name is
     * null, the result is an empty string.
     */
    public String getAreaStr() {
        if (cityName != null && provinceName != null) {
            if (cityName.equals(provinceName)) {
                return cityName;
            }
            return provinceName + " " + cityName;
        }
        return "";
    }

    public String getBak() {
        return bak;
    }

    public int getBidNum() {
        return bidNum;
    }

    public long getCarSourceId() {
        return carSourceId;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCollectId() {
        return collectId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDianBao() {
        return dianBao;
    }

    public String getDianBaoStr() {
        // Codes 1 and 2 have their own labels; 0 and any unlisted value fall through to the same
        // default label.
        switch (dianBao) {
            case 1:
                return "店保";
            case 2:
                return "不店保";
            case 0:
            default:
                return "无";
        }

    }

    public double getDirectPrice() {
        return directPrice;
    }

    public String getExpireStr() {
        // Maps codes 1 to 4 to durations; any other value, including 0, returns the same label as
        // code 1.
        switch (expireTime) {
            case 1:
                return "6小时";
            case 2:
                return "12小时";
            case 3:
                return "1天";
            case 4:
                return "3天";
            default:
                return "6小时";
        }
    }

    /**
     * 按给定格式格式化传入的时间；日历按过期值加天数，但结果不使用
     */
    public String getExpireStr(String foramtStr, long currentTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        calendar.add(Calendar.DAY_OF_YEAR, expireTime);
        // An invalid pattern in foramtStr makes the SimpleDateFormat constructor throw
        // IllegalArgumentException, and a null pattern throws NullPointerException; Locale.CHINA
        // only affects locale-sensitive pattern letters such as month and weekday names.
        String formatstr = new SimpleDateFormat(foramtStr, Locale.CHINA).format(currentTime);
        return formatstr;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public String getHeadImg() {
        return headImg;
    }

    public long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getInvoices() {
        return invoices;
    }

    public String getInvoicesStr() {
        // Only codes 1 and 2 have labels; anything else, including 0, returns the default label.
        switch (invoices) {
            case 1:
                return "店车店票";
            case 2:
                return "汽贸票";
            default:
                return "无";
        }
    }

    public String getNickName() {
        return nickName;
    }

    public String getPrice() {
        return price;
    }

    public int getPriceType() {
        return priceType;
    }

    public String getPriceTypeStr() {
        // The labels line up with the branches of getPriceValue: 1 is a percentage off
        // directPrice, 2 and 3 subtract or add an amount, and 0 or any other code means priceValue
        // is the final price.
        switch (priceType) {
            case 1:
                return "优惠点数";
            case 2:
                return "优惠万元";
            case 3:
                return "加价万元";
            case 0:
            default:
                return "直接报价";
        }

    }

    /**
     * Derives the final price from directPrice and priceValue according to priceType, then rounds
     * it to two decimals; it reads priceType and directPrice, so it gives a meaningful result only
     * after those setters have run.
     */
    public double getPriceValue() {
        double result;
        switch (priceType) {
            case 1:
                // Percentage off: with directPrice 20 and priceValue 5, 20 * ((100 - 5) / 100) =
                // 20 * 0.95 = 19.0. priceValue is a double, so the division is not truncated.
                result = directPrice * ((100 - priceValue) / 100);
                break;
            case 2:
                // Amount off: directPrice 20 and priceValue 1.5 give 18.5.
                result = directPrice - priceValue;
                break;
            case 3:
                // Amount added: directPrice 20 and priceValue 1.5 give 21.5.
                result = directPrice + priceValue;
                break;
            case 0:
            default:
                // priceValue is taken as the price itself, and directPrice is ignored.
                result = priceValue;
                break;

        }
        // Locale.US fixes the decimal separator to a dot, which Double.parseDouble accepts
        // whatever the device locale is; with a comma separator the parse on the next line would
        // fail.
        DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)); //小数保留两位
        // The round trip through text drops digits past the second decimal: 19.999 formats as
        // "20.00" and is returned as 20.0, using DecimalFormat's default half-even rounding.
        return Double.parseDouble(decimalFormat.format(result));
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getShouXuStr() {
        // Codes 1 and 2 have labels; 0 and any other value return the default label.
        switch (shouxu) {
            case 1:
                return "票证随车";
            case 2:
                return "票证不随车";
            case 0:
            default:
                return "无";
        }
    }

    public int getShouxu() {
        return shouxu;
    }

    public int getStatus() {
        return status;
    }

    public String getTiCheStr() {
        // Codes 1 and 2 have labels; 0 and any other value return the default label.
        switch (tiCheValid) {
            case 1:
                return "本人到店";
            case 2:
                return "本人不到店";
            case 0:
            default:
                return "无要求";
        }
    }

    public int getTiCheValid() {
        return tiCheValid;
    }

    public String getUserId() {
        return userId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Only a stored value of 1 counts as collected; 0 or any other value gives false.
     */
    public boolean isCollect() {
        if (collect == 1)
            return true;
        else
            return false;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public void setBidNum(int bidNum) {
        this.bidNum = bidNum;
    }

    public void setCarSourceId(long carSourceId) {
        this.carSourceId = carSourceId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDianBao(int dianBao) {
        this.dianBao = dianBao;
    }

    public void setDirectPrice(double directPrice) {
        this.directPrice = directPrice;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setInvoices(int invoices) {
        this.invoices = invoices;
    }

    /**
     * 设置是否关注      1 ---> true
     */
    public void setIsCollect(boolean isCollect) {
        // Stores true as 1 and false as 0, the values that isCollect reads back.
        this.collect = isCollect ? 1 : 0;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setPriceValue(double priceValue) {
        this.priceValue = priceValue;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setShouxu(int shouxu) {
        this.shouxu = shouxu;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTiCheValid(int tiCheValid) {
        this.tiCheValid = tiCheValid;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * A non-static inner class: each instance holds a hidden reference to an enclosing
     * OfferPriceBean, which is serialized along with it.
     */
    public class UserInfo implements Serializable {
        private String companyAddress;
        private String companyCityName;
        private String companyName;
        private String companyProvinceName;
        private String headImg;
        private String introduction;
        private String nickName;
        private String position;
        private String userId;
        private String userRealName;

        public String getCompanyAddress() {
            return companyAddress;
        }

        public String getCompanyCityName() {
            return companyCityName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyProvinceName() {
            return companyProvinceName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPosition() {
            return position;
        }

        /**
         * Prefers userRealName and falls back to nickName when StringUtils.isEmpty reports it
         * empty; when the fallback applies and nickName is unset, the result is null.
         */
        public String getRealName() {
            if (StringUtils.isEmpty(userRealName)) {
                return nickName;
            } else {
                return userRealName;
            }
        }

        public String getUserId() {
            return userId;
        }

        public String getUserRealName() {
            return userRealName;
        }

        public void setCompanyAddress(String companyAddress) {
            this.companyAddress = companyAddress;
        }

        public void setCompanyCityName(String companyCityName) {
            this.companyCityName = companyCityName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setCompanyProvinceName(String companyProvinceName) {
            this.companyProvinceName = companyProvinceName;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserRealName(String userRealName) {
            this.userRealName = userRealName;
        }
    }
}
