/*
 * Turns two lists of SellInfoBean, hot and activity, into one display list in which each section
 * starts with a header item. It also keeps a JSON copy of each list in preferences so the same
 * display list can be rebuilt later. toHomeBaseBeanList builds the list from the fields and writes
 * the cache, while getCache reads both keys back and builds the list the same way. Both paths put
 * hot first, with header 3 and item type 4, then activity, with header 5 and item type 6.
 */
package com.ralreno.ecar.model.home;

import android.content.Context;

import cn.talririx.library.tool.tool.PreferenceUtils;

import com.alibaba.fastjson.JSON;
import com.ralreno.ecar.model.sellcar.SellInfoBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import recycler.ListItem;
import recycler.SimpleListItem;

public class HomeSellcarsBean implements Serializable {
    public static final String SELL_HOME_ACTIVITY_SAVE_TAG = "_sell_home_activity_save_tag";
    public static final String SELL_HOME_HOT_SAVE_TAG = "_sell_home_hot_save_tag";
    private List<SellInfoBean> activityList;
    private List<SellInfoBean> hotList;

    /**
     * Serializes the list with fastjson and prints any failure instead of throwing, so a failed
     * serialization leaves the earlier value under that key.
     */
    private void saveCache(Context context, String key, List list) {
        try {
            PreferenceUtils.putString(context, key, JSON.toJSONString(list));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String loadCache(Context context, String key) {
        String str = "";
        try {
            // On any exception the empty string is returned instead of being thrown to the caller.
            return PreferenceUtils.getString2(context, key);
        } catch (Exception e) {
            e.printStackTrace();
            return str;
        }
    }

    // Puts a header item of the given type first, then tags every entry with the item type.
    private static List<? extends ListItem> prependHeader(List<? extends ListItem> item, int header, int type) {
        List<ListItem> list = new ArrayList();
        SimpleListItem headerItem = new SimpleListItem();
        headerItem.setItemType(header);
        list.add(headerItem);
        for (int i = 0; i < item.size(); i++) {
            // This sets the type on the caller's own objects, so the source list is changed as a
            // side effect.
            item.get(i).setItemType(type);
        }
        list.addAll(item);
        return list;
    }

    public static List<ListItem> getCache(Context context) {
        List<ListItem> list = new ArrayList();
        new HomeSellcarsBean();
        try {
            // Both keys are parsed before anything is added, so a parse failure in either one
            // leaves the result empty.
            List<SellInfoBean> hotList = JSON.parseArray(loadCache(context, SELL_HOME_HOT_SAVE_TAG), SellInfoBean.class);
            List<SellInfoBean> acList = JSON.parseArray(loadCache(context, SELL_HOME_ACTIVITY_SAVE_TAG), SellInfoBean.class);
            if (hotList != null && !hotList.isEmpty()) {
                list.addAll(prependHeader(hotList, 3, 4));
            }
            if (acList != null && !acList.isEmpty()) {
                list.addAll(prependHeader(acList, 5, 6));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Both cached lists are dropped after any failure, so the next call does not read the
            // same bad data again.
            PreferenceUtils.removeKeys(context, new String[]{SELL_HOME_HOT_SAVE_TAG, SELL_HOME_ACTIVITY_SAVE_TAG});
        }
        return list;
    }

    public List<SellInfoBean> getActivityList() {
        return this.activityList;
    }

    public List<SellInfoBean> getHotList() {
        return this.hotList;
    }

    public void setActivityList(List<SellInfoBean> activityList) {
        this.activityList = activityList;
    }

    public void setHotList(List<SellInfoBean> hotList) {
        this.hotList = hotList;
    }

    public List<ListItem> toHomeBaseBeanList(Context context) {
        List<ListItem> baseList = new ArrayList();
        // A null or empty list is neither shown nor cached, so the copy cached earlier under that
        // key stays in place.
        if (!(this.hotList == null || this.hotList.isEmpty())) {
            baseList.addAll(prependHeader(this.hotList, 3, 4));
            saveCache(context, SELL_HOME_HOT_SAVE_TAG, this.hotList);
        }
        if (!(this.activityList == null || this.activityList.isEmpty())) {
            baseList.addAll(prependHeader(this.activityList, 5, 6));
            saveCache(context, SELL_HOME_ACTIVITY_SAVE_TAG, this.activityList);
        }
        return baseList;
    }
}
