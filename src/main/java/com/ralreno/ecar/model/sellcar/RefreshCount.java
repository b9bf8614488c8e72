/*
 * Carries one integer count of remaining refreshes, with plain accessors, as a serializable value.
 */
package com.ralreno.ecar.model.sellcar;

import java.io.Serializable;

public class RefreshCount implements Serializable {

    private int remainTimes;

    public int getRemainTimes() {
        return remainTimes;
    }

    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }
}
