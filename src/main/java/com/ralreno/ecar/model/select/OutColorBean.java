/*
 * Pairs an outColor string with an int total, both stored as given. total defaults to 0 and
 * outColor to null.
 */
package com.ralreno.ecar.model.select;

import java.io.Serializable;

public class OutColorBean implements Serializable {
    private String outColor;
    private int total;

    public String getOutColor() {
        return outColor;
    }

    public int getTotal() {
        return total;
    }

    public void setOutColor(String outColor) {
        this.outColor = outColor;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
