/*
 * Models one car-for-sale listing and implements ListItem, whose item type is just a stored field.
 * Most members plainly store and return fields. The derived getters turn raw codes and numbers
 * into display text: area strings join province and city names, the sellType, shouxu and priceType
 * codes map to fixed labels, and createTime plus expireTime days yields the expiry date. These
 * getters read only fields, so set the fields before asking for text. The nested UserInfo holds
 * the seller profile and falls back from real name to nickname.
 */
package com.ralreno.ecar.model.sellcar;

import app.push.PriceTextUtils;
import app.account.UserFormatUtils;
import cn.talririx.library.tool.tool.StringUtils;

import recycler.ListItem;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SellInfoBean implements Serializable, ListItem {

    private String activityImg;
    private int bidNum;
    private int bidPeopleNum;
    /**
     * Guide price; exactly 0 makes getDirectStr show the no-guide-price label instead of a number.
     */
    private double directPrice;
    private int emission;
    private String inColor;
    private String outColor;
    private double price;
    /**
     * Selects how getPriceString words priceValue: 0 a plain amount, 1 points off, 2 an amount
     * off, and any other value a markup.
     */
    private int priceType;
    private double priceValue;
    private String provinceId;
    private String provinceName;
    private String sellCityId;
    private String sellCityName;
    private String sellProvinceName;
    /**
     * Sale-type code read by the getSellType* methods; only 1, 2 and 3 add a label, while 0 and
     * unknown values add none.
     */
    private int sellType;
    private int specsId;


    /**
     * Only the value 1 makes canRefresh return true.
     */
    private int isRefresh;
    private int id;// 是卖车id
    private int isCollect; //收藏的状态 1是收藏 0 是未收藏
    private int collectId;//收藏的关联id
    private int status;
    /**
     * Creation moment in epoch milliseconds, the base from which getExpireStr and getExpireStr2
     * count expireTime days.
     */
    private long createTime;
    private String bak;
    private int isActivity;
    private int inventory;
    private String showImg;

    private String brandName;
    private String seriesName;
    private String specsName;
    private int brandId;
    private int seriesId;
    private String userId;
    private String nickName;
    private String headImg;
    private String cityId;
    private String cityName;

    /**
     * Validity length in days: added to createTime by the expiry formatters and shown with a 天
     * suffix by getExpireTimeString.
     */
    private int expireTime;
    private UserInfo userInfo;
    /**
     * Paperwork-timing code mapped to text by getShouxuString; shouxuName is stored separately and
     * is not derived from it.
     */
    private int shouxu;
    private String shouxuName;
    private List<RegionBean> regionList;
    /**
     * Starts at 0 and is read by both getRefreshCount and getRefreshTimes.
     */
    private int refreshTimes = 0;

    /**
     * Kept only for the ListItem contract; nothing in this class derives it from the other fields.
     */
    private int itemType;

    /**
     * Any isRefresh value other than 1, including the default 0, gives false.
     */
    public boolean canRefresh() {
        return isRefresh == 1;
    }

    public String getActivityImg() {
        return activityImg;
    }

    /**
     * Returns an empty string if either cityName or provinceName is null. Equal names appear once;
     * otherwise province comes first with a space, so province P and city C give "P C".
     */
    public String getAreaStr() {

        if (cityName != null
                && provinceName != null) {
            if (cityName.equals(provinceName)) {
                return cityName;
            } else {
                return provinceName + " " + cityName;
            }
        }

        return "";
    }

    /**
     * Same rules as getAreaStr but with a slash, so province P and city C give "P/C".
     */
    public String getAreaStr2() {

        if (cityName != null
                && provinceName != null) {
            if (cityName.equals(provinceName)) {
                return cityName;
            } else {
                return provinceName + "/" + cityName;
            }
        }

        return "";
    }

    public String getBak() {
        return bak;
    }

    public int getBidNum() {
        return bidNum;
    }

    public int getBidPeopleNum() {
        return bidPeopleNum;
    }

    public int getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    //获取城市id
    public String getCityId() {
        return cityId;
    }

    //获取城市名
    public String getCityName() {
        return cityName;
    }

    public int getCollectId() {
        return collectId;
    }

    /**
     * Labels the exterior color, then the interior color; plain concatenation turns a null color
     * into the text null.
     */
    public String getColorWithDes() {
        return "外观" + outColor + "/内饰" + inColor;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getDirectPrice() {
        return directPrice;
    }

    /**
     * The equality test is exact, so only a directPrice of exactly 0 counts as missing. Otherwise
     * Java's double text is used: 12.5 gives "指导价：12.5万", and 20 gives "指导价：20.0万".
     */
    public String getDirectStr() {
        if (directPrice == 0) {
            return "暂无指导价";
        } else {
            return "指导价：" + directPrice + "万";
        }
    }

    public int getEmission() {
        return emission;
    }

    /**
     * Starts a calendar at createTime and adds expireTime calendar days, carrying into the next
     * month or year as needed and keeping the time of day. The result is formatted with date and
     * minutes in the default time zone.
     */
    public String getExpireStr() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(createTime);
        cal.add(Calendar.DAY_OF_YEAR, expireTime);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);
        return dateFormat.format(cal.getTimeInMillis());
    }

    /**
     * Computes the same expiry moment as getExpireStr but formats only the date, dropping hours
     * and minutes.
     */
    public String getExpireStr2() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(createTime);
        cal.add(Calendar.DAY_OF_YEAR, expireTime);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        return dateFormat.format(cal.getTimeInMillis());
    }

    public int getExpireTime() {
        return expireTime;
    }

    /**
     * Appends the day unit to the raw count, so 30 gives "30天".
     */
    public String getExpireTimeString() {
        return expireTime + "天";
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getHotImg() {
        return hotImg;
    }

    public int getId() {
        return id;
    }

    public List<String> getImgs() {
        return imgs;
    }

    /**
     * isHot, hotImg and imgs are plain stored fields with accessors; no derived getter reads them.
     */
    private int isHot;
    private String hotImg;
    private List<String> imgs;

    public String getInColor() {
        return inColor;
    }

    public int getInventory() {
        return inventory;
    }

    public int getIsActivity() {
        return isActivity;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getIsRefresh() {
        return isRefresh;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Each of brand, series and specs name that passes UserFormatUtils.isNotBlank is appended in
     * that order, with a trailing space after brand and series. For example, brand "A", a blank
     * series and specs "S" give "A S"; with a blank specs the title ends in a space.
     */
    public String getListTitle() {
        StringBuilder titleBuilder = new StringBuilder();

        if (UserFormatUtils.isNotBlank(brandName)) {
            titleBuilder.append(brandName);
            titleBuilder.append(" ");
        }
        if (UserFormatUtils.isNotBlank(seriesName)) {
            titleBuilder.append(seriesName);
            titleBuilder.append(" ");
        }
        if (UserFormatUtils.isNotBlank(specsName)) {
            titleBuilder.append(specsName);
        }

        return titleBuilder.toString();
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Returns the same id as getId.
     */
    public int getOldSellId() {
        return id;
    }

    public String getOutColor() {
        return outColor;
    }

    public double getPrice() {
        return price;
    }

    /**
     * Java's double text keeps a decimal: priceType 0 with 20 gives "20.0万元", 1 with 3.5 gives
     * "优惠3.5点", 2 with 1.2 gives "优惠1.2万元", and a type such as 5 with 0.8 gives "加价0.8万元".
     */
    public String getPriceString() {

        if (priceType == 0) {
            return priceValue + "万元";
        } else if (priceType == 1) {
            return "优惠" + priceValue + "点";
        } else if (priceType == 2) {
            return "优惠" + priceValue + "万元";
        } else {
            return "加价" + priceValue + "万元";
        }

    }

    public int getPriceType() {
        return priceType;
    }

    public double getPriceValue() {
        return priceValue;
    }

    //获取省份id
    public String getProvinceId() {
        return provinceId;
    }

    //获取省份名
    public String getProvinceName() {
        return provinceName;
    }

    /**
     * Same value as getRefreshTimes, since both read refreshTimes.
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

    /**
     * Same rules as getAreaStr, applied to sellProvinceName and sellCityName; the ids play no
     * part.
     */
    public String getSellAreaStr() {

        if (sellCityName != null
                && sellProvinceName != null) {
            if (sellCityName.equals(sellProvinceName)) {
                return sellCityName;
            } else {
                return sellProvinceName + " " + sellCityName;
            }
        }

        return "";
    }

    //获取城市id
    public String getSellCityId() {
        return sellCityId;
    }

    //获取城市名
    public String getSellCityName() {
        return sellCityName;
    }

    public String getSellProvinceName() {
        return sellProvinceName;
    }

    public int getSellType() {
        return sellType;
    }

    /**
     * Codes 1 to 3 map to their labels; 0 and every value outside 0–3 fall through to "无".
     */
    public String getSellTypeName() {


        switch (sellType) {
            case 0:
                return "无";
            case 1:
                return "现车";
            case 2:
                return "预售";
            case 3:
                return "带牌现车";
        }
        return "无";
    }

    /**
     * The colors are joined as exterior/interior, and codes 1 to 3 prefix a label with " | ". For
     * example, sellType 1 with "白" and "黑" gives "现车 | 白/黑", while 0 or an unknown code returns
     * just "白/黑".
     */
    public String getSellTypeNameAndColor() {
        String color = outColor + "/" + inColor;
        switch (sellType) {
            case 0:
                return color;
            case 1:
                return "现车 | " + color;
            case 2:
                return "预售 | " + color;
            case 3:
                return "带牌现车 | " + color;
        }
        return color;
    }

    /**
     * Same switch as getSellTypeNameAndColor, but the color part carries the exterior and interior
     * labels as in getColorWithDes.
     */
    public String getSellTypeNameAndColorWithDes() {
        String color = "外观" + outColor + "/内饰" + inColor;
        switch (sellType) {
            case 0:
                return color;
            case 1:
                return "现车 | " + color;
            case 2:
                return "预售 | " + color;
            case 3:
                return "带牌现车 | " + color;
        }
        return color;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    /**
     * Joins getAreaStr and getExpireStr; when the area is empty, the text begins with the comma.
     */
    public String getShareStr() {
        return getAreaStr() + ",车源有效期至" + getExpireStr();
    }

    public int getShouxu() {
        return shouxu;
    }

    public String getShouxuName() {
        return shouxuName;
    }

    /**
     * Codes 1 to 5 map to fixed time-window labels; any other code, including the default 0, gives
     * an empty string.
     */
    public String getShouxuString() {
        if (shouxu == 1) {
            return "手续随车";
        } else if (shouxu == 2) {
            return "手续3天内";
        } else if (shouxu == 3) {
            return "手续1周内";
        } else if (shouxu == 4) {
            return "手续15天内";
        } else if (shouxu == 5) {
            return "手续15-30天内";
        }
        return "";
    }

    public String getShowImg() {
        return showImg;
    }

    /**
     * Prefixes the guide-price text from getDirectStr to whatever PriceTextUtils.formatPromotion
     * builds from priceType, priceValue and ",".
     */
    public String getShowPriceStr() {
        return getDirectStr() + PriceTextUtils.formatPromotion(getPriceType(),
                getPriceValue(), ",");
    }

    public int getSpecsId() {
        return specsId;
    }

    public String getSpecsName() {
        return specsName;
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
     * Only isCollect == 1 counts as collected; any other stored value reads as not collected.
     */
    public boolean isCollected() {
        return isCollect == 1;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public void setBak(String bak) {
        this.bak = bak;
    }

    public void setBidNum(int bidNum) {
        this.bidNum = bidNum;
    }

    public void setBidPeopleNum(int bidPeopleNum) {
        this.bidPeopleNum = bidPeopleNum;
    }

    public void setBrandId(int brandId) {
        this.brandId = brandId;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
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

    public void setDirectPrice(double directPrice) {
        this.directPrice = directPrice;
    }

    public void setEmission(int emission) {
        this.emission = emission;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setHotImg(String hotImg) {
        this.hotImg = hotImg;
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

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public void setIsActivity(int isActivity) {
        this.isActivity = isActivity;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    /**
     * Writes 1 or 0 into the same isCollect field as setIsCollect, so isCollected returns exactly
     * the boolean passed here.
     */
    public void setIsCollected(boolean isCollected) {
        this.isCollect = isCollected ? 1 : 0;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public void setIsRefresh(int isRefresh) {
        this.isRefresh = isRefresh;
    }

    /**
     * Stores the type as given; getItemType returns it unchanged.
     */
    @Override
    public void setItemType(int type) {
        itemType = type;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public void setPriceValue(double priceValue) {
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

    public void setSellProvinceName(String sellProvinceName) {
        this.sellProvinceName = sellProvinceName;
    }

    public void setSellType(int sellType) {
        this.sellType = sellType;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setShouxu(int shouxu) {
        this.shouxu = shouxu;
    }

    public void setShouxuName(String shouxuName) {
        this.shouxuName = shouxuName;
    }

    public void setShowImg(String showImg) {
        this.showImg = showImg;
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

    @Override
    public long getItemId() {
        return 0;
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void setChecked(boolean newChecked) {

    }

    @Override
    public void setItemId(long id) {

    }

    /**
     * Seller profile nested in the listing. Being a non-static inner class, each instance is tied
     * to an enclosing SellInfoBean.
     */
    public class UserInfo implements Serializable {
        private String companyAddress;
        private String companyCityName;
        private String companyName;
        private String companyProvinceName;
        private String companyType;
        private String companyTypeName;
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

        public String getCompanyType() {
            return companyType;
        }

        public String getCompanyTypeName() {
            return companyTypeName;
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
         * Returns userRealName unless StringUtils.isEmpty reports it empty, in which case nickName
         * is returned, which may itself be null.
         */
        public String getRealName() {
            if (StringUtils.isEmpty(userRealName))
                return nickName;

            return userRealName;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Raw stored value with no fallback, unlike getRealName.
         */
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

        public void setCompanyTypeName(String companyTypeName) {
            this.companyTypeName = companyTypeName;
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
