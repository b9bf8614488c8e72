/*
 * Stores extra conversation data: a contact's profile fields plus a list of pinned sessions, where
 * each TopBean holds a session id and a pin time. getFromStr builds an instance from a JSON
 * string. getConvIsTop checks a session against the pinned list, and setConvTop adds or removes
 * entries, so the top list is the shared state these methods read and change.
 */
package com.ralreno.im.model;

import com.ralreno.im.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IMConvsInfoEx implements Serializable {
    /**
     * Starts as an empty list, so pinning works on a fresh instance. setTop can replace it with
     * any list, including null, and getConvIsTop tolerates that.
     */
    private List<TopBean> top = new ArrayList<>();
    private String userRegionCity;
    private String userRegionState;
    private String userLevel;
    private String isVehicleOwner;
    private String userBrief;

    private String position;
    private String companyName;

    /**
     * Parsing is handed to JsonUtils.fromJson, so the result for empty or malformed input depends
     * on that helper.
     */
    public static IMConvsInfoEx getFromStr(String str) {
        return JsonUtils.fromJson(str, IMConvsInfoEx.class);
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * Scans the list in a straight line and returns true at the first entry whose session id
     * equals sessionId. A null list or a null sessionId yields false. Example: with pins "a" and
     * "b", getConvIsTop("b") is true and getConvIsTop("c") is false.
     */
    public boolean getConvIsTop(String sessionId) {
        if (top != null) {
            for (int i = 0; i < top.size(); i++) {
                if (sessionId != null && sessionId.equals(top.get(i).getSessionId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public String getIsVehicleOwner() {
        return isVehicleOwner;
    }

    public String getPosition() {
        return position;
    }

    public List<TopBean> getTop() {
        return top;
    }

    public String getUserBrief() {
        return userBrief;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getUserRegionCity() {
        return userRegionCity;
    }

    public String getUserRegionState() {
        return userRegionState;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setConvTop(String sessionId, boolean isTop) {
        // Unpinning walks the list from its end. Removing index i then shifts only entries already
        // checked, whereas a forward loop would skip the element right after each removal.
        if (!isTop) {
            // Removes every match, as lists stored before pinning skipped a pinned session may
            // hold the same session more than once.
            for (int i = top.size() - 1; i >= 0; i--) {
                if (top.get(i).getSessionId().equals(sessionId)) {
                    top.remove(i);
                }
            }
        } else {
            // Pinning an already pinned session does nothing, so the existing entry keeps its
            // original time.
            if (getConvIsTop(sessionId)) {
                return;
            }
            TopBean topBean = new TopBean();
            topBean.setSessionId(sessionId);
            // The pin time is the current epoch milliseconds, stored as a decimal string.
            topBean.setTime(String.valueOf(System.currentTimeMillis()));
            // New pins are appended, so list order is the order of pinning.
            top.add(topBean);
        }
    }

    public void setIsVehicleOwner(String isVehicleOwner) {
        this.isVehicleOwner = isVehicleOwner;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setTop(List<TopBean> top) {
        this.top = top;
    }

    public void setUserBrief(String userBrief) {
        this.userBrief = userBrief;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setUserRegionCity(String userRegionCity) {
        this.userRegionCity = userRegionCity;
    }

    public void setUserRegionState(String userRegionState) {
        this.userRegionState = userRegionState;
    }

    /**
     * A non-static inner class; setConvTop creates each instance with this IMConvsInfoEx as the
     * enclosing object.
     */
    public class TopBean implements Serializable {
        private String sessionId;

        private String time;

        public String getSessionId() {
            return sessionId;
        }

        public String getTime() {
            return time;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }

}
