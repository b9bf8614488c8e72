/*
 * A tree node for area selection. Each node carries an areaId, areaName, level and selected flag,
 * and childAreas nests more nodes of the same type, so a multi-level area hierarchy fits in one
 * structure. Unlike AreaInfo, there is no fallback: getters return the stored fields unchanged.
 */
package com.ralreno.ecar.model.select;

import java.io.Serializable;
import java.util.List;

public class AreaInfoV2 implements Serializable {
    private String areaId;
    private String areaName;
    private int level;
    private boolean selected;
    /**
     * Null until setChildAreas is called. Leaf handling must check for null as well as for an
     * empty list. Nothing checks level against how deep a node is nested.
     */
    private List<AreaInfoV2> childAreas;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public List<AreaInfoV2> getChildAreas() {
        return childAreas;
    }

    public int getLevel() {
        return level;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setChildAreas(List<AreaInfoV2> childAreas) {
        this.childAreas = childAreas;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
