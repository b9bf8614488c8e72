/*
 * Carries a tagged message between the auth screens over the event bus. For TAG_UPDATE_PROGRESS,
 * data holds the step as an Integer and data2 the percent as a Double. data2 is set separately,
 * since the constructor takes only the tag and data.
 */
package com.ralreno.ecar.module.mine.auth;

import java.io.Serializable;

public class AuthCommitEvent implements Serializable {
    public static final String TAG_LOCATION = "tag_location";
    public static final String TAG_UPDATE_PROGRESS = "tag_update_progress";

    String tag;
    Object data;
    Object data2;

    public AuthCommitEvent(String tag, Object data) {
        this.tag = tag;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public Object getData2() {
        return data2;
    }

    public String getTag() {
        return tag;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setData2(Object data2) {
        this.data2 = data2;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
