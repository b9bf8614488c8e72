/*
 * Models one listing: the wanted car's brand, series, specs, colors and images, its location and
 * selling region, a bid summary, collection and refresh flags, and the poster's profile in the
 * nested UserInfo. Most members are plain accessors. The rest build display text from several
 * fields: area text from province and city names, titles from brand, series and specs names, and
 * an expiry date from createTime plus expireTime days, which getShareStr joins. The integer flags
 * isCollect and isRefresh are read as booleans by comparing them with 1.
 */
package com.ralreno.ecar.model.findcar;

import cn.talririx.library.tool.tool.StringUtils;

import com.ralreno.ecar.model.sellcar.RegionBean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.account.UserFormatUtils;

public class FindInfoBean implements Serializable {
    /**
     * A non-static inner class, so each instance needs an enclosing FindInfoBean and keeps a
     * reference to it; serializing a UserInfo therefore writes that outer object too. Apart from
     * getRealName, it holds only accessors.
     */
    public class UserInfo implements Serializable {
        private String headImg;
        private String userId;
        private String nickName;
        private String userRealName;
        private String introduction;
        private String companyName;
        private String companyAddress;
        private String companyType;
        private String position;
        private String companyProvinceName;
        private String companyCityName;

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

        public String getCompanyType() {
            return companyType;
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

        public String getRealName() {
            // Falls back to nickName when StringUtils.isEmpty reports userRealName empty; use
            // getUserRealName to get the raw field without that fallback.
            if (StringUtils.isEmpty(userRealName))
                return nickName;
            return userRealName;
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

        public void setCompanyType(String companyType) {
            this.companyType = companyType;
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


    private int emission;
    private double price;
    private int priceType;
    private int priceValue;
    private String sellCityId;
    private String sellCityName;
    private String sellProvinceId;
    private String sellProvinceName;
    private UserInfo userInfo;
    private List<RegionBean> regionList;
    /**
     * Read by isCollected, where only 1 counts as collected; setIsCollected writes 1 or 0.
     */
    private int isCollect;
    /**
     * Starts at 0, so canRefresh answers false until the value is set to exactly 1.
     */
    private int isRefresh = 0;
    private int collectId;
    private int buyNum;
    private String bak;
    private int brandId;
    private String cityId;
    private String cityName;
    /**
     * Read as epoch milliseconds by getExpireStr.
     */
    private long createTime;
    /**
     * Starts as an empty string, so getDetailTag returns "" rather than null when the value was
     * never set.
     */
    private String detailTag = "";
    /**
     * Number of days that getExpireStr adds to createTime.
     */
    private int expireTime;
    private List<String> imgs;
    private String inColor;
    private String outColor;
    private String provinceId;
    private String provinceName;
    private int seriesId;
    private int specsId;
    private String specsName;
    private int status;
    private String userId;
    private int id;
    private int bidId;
    private int bidNum; //竞价数量
    private String brandName;
    private String seriesName;
    private int bidPeopleNum;//参与报价的人数
    private String directPrice;
    private int bidStatus;
    private double myBidPrice;
    /**
     * The fallback that getAreaStr returns when either cityName or provinceName is null; it
     * defaults to "".
     */
    private String areaString=""; //所属区域

    //刷新次数
    private int refreshTimes = 0;


    /**
     * Only the value 1 allows a refresh; 0, 2 or a negative value all give false.
     */
    public boolean canRefresh() {
        return isRefresh == 1;
    }

    public String getAreaStr() {
        // Needs both names non-null. If they match, the name is shown once, so province "X" with
        // city "X" gives "X"; otherwise the result is province, a space, then city, so "A" and "B"
        // give "A B".
        if (cityName != null && provinceName != null) {
            if (cityName.equals(provinceName)) {
                return cityName;
            }
            return provinceName + " " + cityName;
        }

        // Reached when either name is null, even if the other one is set.
        return areaString;

    }

    public String getAreaString() {
        return areaString;
    }

    public void setAreaString(String areaString) {
        this.areaString = areaString;
    }

    public String getBak() {
        return bak;
    }

    public int getBidId() {
        return bidId;
    }

    public int getBidNum() {
        return bidNum;
    }

    public int getBidPeopleNum() {
        return bidPeopleNum;
    }

    public int getBidStatus() {
        return bidStatus;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        // Returns "" both for empty text and for the literal word null in any case, so "NULL"
        // gives "". getSeriesName and getSpecsName follow the same rule.
        if(!StringUtils.isEmpty(brandName)&&!"null".equalsIgnoreCase(brandName)){
            return brandName;
        }
        return "";
    }

    public int getBuyNum() {
        return buyNum;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCollectId() {
        return collectId;
    }

    /**
     * Joins two fixed labels with outColor and inColor; a null color appears as the text null
     * because of string concatenation.
     */
    public String getColorWithDes() {
        return "外观" + outColor + "/内饰" + inColor;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDetailTag() {
        return detailTag;
    }

    public String getDirectPrice() {
        return directPrice;
    }

    public int getEmission() {
        return emission;
    }

    public String getExpireStr(String format) {
        // Calendar.getInstance uses the default time zone, so the same createTime can format
        // differently on devices set to other zones.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createTime);
        // Adding to DAY_OF_YEAR carries past the end of the year, so 10 days from late December
        // lands in January of the next year. A negative expireTime moves the date back.
        calendar.add(Calendar.DAY_OF_YEAR, expireTime);
        // A new formatter is built on every call, so no formatter instance is shared between
        // callers. An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        SimpleDateFormat fd = new SimpleDateFormat(format, Locale.CHINA);
        return fd.format(calendar.getTimeInMillis());
    }

    public int getExpireTime() {
        return expireTime;
    }

    public int getId() {
        return id;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public String getInColor() {
        return inColor;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getIsRefresh() {
        return isRefresh;
    }

    public String getListTitle() {
        // Reads the raw fields, not getBrandName and the other filtering getters, so their check
        // for the word null is not applied here. Each present part except specs is followed by a
        // space: brand "A", series "B" and blank specs give "A B " with a trailing space.
        StringBuilder sb = new StringBuilder();
        if (UserFormatUtils.isNotBlank(brandName)) {
            sb.append(brandName);
            sb.append(" ");
        }
        if (UserFormatUtils.isNotBlank(seriesName)) {

            sb.append(seriesName);
            sb.append(" ");
        }
        if (UserFormatUtils.isNotBlank(specsName)) {
            sb.append(specsName);
        }
        return sb.toString();
    }

    /**
     * The same joining as getListTitle without the brand: series "B" with specs "C" gives "B C",
     * and a blank series leaves just "C".
     */
    public String getListTitleNoBrand() {
        StringBuilder sb = new StringBuilder();
        if (UserFormatUtils.isNotBlank(seriesName)) {
            sb.append(seriesName);
            sb.append(" ");
        }
        if (UserFormatUtils.isNotBlank(specsName)) {
            sb.append(specsName);
        }
        return sb.toString();
    }

    public double getMyBidPrice() {
        return myBidPrice;
    }

    /**
     * Returns the same id as getId; no separate field backs it.
     */
    public int getOldBuyerId() {
        return id;
    }

    public String getOutColor() {
        return outColor;
    }

    public double getPrice() {
        return price;
    }

    public int getPriceType() {
        return priceType;
    }

    public int getPriceValue() {
        return priceValue;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    /**
     * Returns the same refreshTimes value as getRefreshTimes.
     */
    public int getRefreshCount() {
        return refreshTimes;
    }

    public int getRefreshTimes() {
        return refreshTimes;
    }

    public List<RegionBean> getRegionList() {
        return regionList;
    }

    public String getSellCityId() {
        return sellCityId;
    }

    public String getSellCityName() {
        return sellCityName;
    }

    public String getSellProvinceId() {
        return sellProvinceId;
    }

    public String getSellProvinceName() {
        return sellProvinceName;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        if(!StringUtils.isEmpty(seriesName)&&!"null".equalsIgnoreCase(seriesName)){
            return seriesName;
        }
        return "";
    }

    public String getShareStr() {
        // Joins getAreaStr, a comma, fixed text and the expiry date in a fixed pattern that has
        // date plus hours and minutes. So an empty area still yields a leading comma.
        return getAreaStr() + "," + "寻车有效期至" + getExpireStr("yyyy年MM月dd日 HH:mm");
    }

    public int getSpecsId() {
        return specsId;
    }

    public String getSpecsName() {
        if(!StringUtils.isEmpty(specsName)&&!"null".equalsIgnoreCase(specsName)){
            return specsName;
        }
        return "";
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * True only when isCollect is exactly 1.
     */
    public boolean isCollected() {
        return isCollect == 1;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public void setBidId(int bidId) {
        this.bidId = bidId;
    }

    public void setBidNum(int bidNum) {
        this.bidNum = bidNum;
    }

    public void setBidPeopleNum(int bidPeopleNum) {
        this.bidPeopleNum = bidPeopleNum;
    }

    public void setBidStatus(int bidStatus) {
        this.bidStatus = bidStatus;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setCityId(String cityId) {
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

    public void setDetailTag(String detailTag) {
        this.detailTag = detailTag;
    }

    public void setDirectPrice(String directPrice) {
        this.directPrice = directPrice;
    }

    public void setEmission(int emission) {
        this.emission = emission;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public void setInColor(String inColor) {
        this.inColor = inColor;
    }

    /**
     * Stores any integer unchanged, while setIsCollected maps true to 1 and false to 0; both feed
     * isCollected.
     */
    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsCollected(boolean isCollect) {
        this.isCollect = isCollect ? 1 : 0;
    }

    /**
     * Only 1 makes canRefresh return true.
     */
    public void setIsRefresh(int isRefresh) {
        this.isRefresh = isRefresh;
    }

    public void setMyBidPrice(double myBidPrice) {
        this.myBidPrice = myBidPrice;
    }

    public void setOutColor(String outColor) {
        this.outColor = outColor;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setPriceValue(int priceValue) {
        this.priceValue = priceValue;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setRefreshTimes(int refreshTimes) {
        this.refreshTimes = refreshTimes;
    }

    public void setRegionList(List<RegionBean> regionList) {
        this.regionList = regionList;
    }

    public void setSellCityId(String sellCityId) {
        this.sellCityId = sellCityId;
    }

    public void setSellCityName(String sellCityName) {
        this.sellCityName = sellCityName;
    }

    public void setSellProvinceId(String sellProvinceId) {
        this.sellProvinceId = sellProvinceId;
    }

    public void setSellProvinceName(String sellProvinceName) {
        this.sellProvinceName = sellProvinceName;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setSpecsId(int specsId) {
        this.specsId = specsId;
    }

    public void setSpecsName(String specsName) {
        this.specsName = specsName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
