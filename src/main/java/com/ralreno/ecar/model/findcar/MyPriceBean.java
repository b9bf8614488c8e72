/*
 * Holds one bid record that MyPriceofFindCarListBean lists in pages: the car's brand, series,
 * specs, colors and images, its location, a bid summary with this user's own bid price kept as
 * text, and the bidder's head image, introduction and nick name stored directly on the record.
 * Apart from plain accessors, getExpireStr derives an expiry date from createTime plus expireTime
 * days, and getListTitle joins the three car names. Unlike FindInfoBean, its name getters return
 * the fields as stored.
 */
package com.ralreno.ecar.model.findcar;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.account.UserFormatUtils;

public class MyPriceBean implements Serializable {

    private String bak;
    private int brandId;
    private String brandName;
    private String cityId;
    private String cityName;
    /**
     * Read as epoch milliseconds by getExpireStr.
     */
    private long createTime;
    private String detailTag;
    /**
     * Number of days that getExpireStr adds to createTime.
     */
    private int expireTime;
    private int id;
    private String inColor;
    /**
     * Kept as text exactly as set; nothing here parses it as a number, so any formatting or
     * arithmetic is left to callers.
     */
    private String myBidPrice;
    private String outColor;
    private String provinceId;
    private String provinceName;
    private int seriesId;
    private String seriesName;
    private int specsId;
    private String specsName;
    private int status;
    private String userId;
    private List<String> imgs;
    private int bidId;
    private int bidNum;
    private int bidPeopleNum;
    private int bidStatus;
    private String directPrice;

    //竞价人员信息
    private String headImg;
    private String introduction;
    private String nickName;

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
        // Returns the field unchanged, so null or the literal word null reaches the caller as is.
        // getSeriesName and getSpecsName behave the same way.
        return brandName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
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

    /**
     * Starts from createTime in the default time zone, adds expireTime days and formats the result
     * with the given pattern. For example, expireTime 7 yields the same clock time seven days
     * later.
     */
    public String getExpireStr(String format) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(createTime);
        // Adding to DAY_OF_YEAR carries into the next year when needed, and a negative expireTime
        // moves the date back.
        calendar.add(Calendar.DAY_OF_YEAR, expireTime);
        // A new formatter is built on each call; an invalid pattern makes this constructor throw
        // IllegalArgumentException.
        SimpleDateFormat fd = new SimpleDateFormat(format, Locale.CHINA);
        return fd.format(calendar.getTimeInMillis());
    }

    public int getExpireTime() {
        return expireTime;
    }

    public String getHeadImg() {
        return headImg;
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

    public String getIntroduction() {
        return introduction;
    }

    /**
     * Adds each part that UserFormatUtils.isNotBlank accepts, with a space after brand and series:
     * brand "A", series "B" and specs "C" give "A B C", while a blank specs leaves "A B " with a
     * trailing space.
     */
    public String getListTitle() {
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

    public String getMyBidPrice() {
        return myBidPrice;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOutColor() {
        return outColor;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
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

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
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

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setMyBidPrice(String myBidPrice) {
        this.myBidPrice = myBidPrice;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOutColor(String outColor) {
        this.outColor = outColor;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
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
}
