/*
 * Holds an Activity subclass and a request code as public mutable fields.
 */
package com.ralreno.im.config;

import android.app.Activity;
import android.content.Context;

public class ActivityTarget {

    public int requestCode;
    public Class<? extends Activity> activityClass;

    public void open(Context context) {
    }
}
