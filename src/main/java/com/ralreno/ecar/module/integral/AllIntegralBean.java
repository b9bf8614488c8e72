/*
 * Carries the single total value that IntegralPresenter.loadTotal reads and passes to the view's
 * showTotal.
 */
package com.ralreno.ecar.module.integral;

import java.io.Serializable;

public class AllIntegralBean implements Serializable {
    String integral;

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
