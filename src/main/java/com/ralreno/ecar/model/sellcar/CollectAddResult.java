/*
 * Holds the collectId returned when a favorite is added, as a serializable result object.
 */
package com.ralreno.ecar.model.sellcar;

import java.io.Serializable;

/**
 * 收藏成功的返回
 */
public class CollectAddResult implements Serializable {
    private int collectId;

    public int getCollectId() {
        return collectId;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }
}
