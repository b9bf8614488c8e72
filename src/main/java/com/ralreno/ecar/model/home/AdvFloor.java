/*
 * Wraps a list of AdvBean groups and an int currentTime as plain mutable fields. The list
 * reference is stored and returned as given, without copying.
 */
package com.ralreno.ecar.model.home;

import java.io.Serializable;
import java.util.List;

public class AdvFloor implements Serializable {
    private int currentTime;
    private List<AdvBean> floors;

    public int getCurrentTime() {
        return currentTime;
    }

    public List<AdvBean> getFloors() {
        return floors;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public void setFloors(List<AdvBean> floors) {
        this.floors = floors;
    }
}
