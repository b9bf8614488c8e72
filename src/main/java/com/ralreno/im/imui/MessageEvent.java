/*
 * Carries a string tag and an optional payload object between components; it is Serializable, but
 * serializing it succeeds only if the data object is serializable too.
 */
package com.ralreno.im.imui;

import java.io.Serializable;

public class MessageEvent implements Serializable {
    private String tag;
    private Object data;

    public MessageEvent(String tag) {
        this.tag = tag;
    }

    public Object getData() {
        return data;
    }

    public String getTag() {
        return tag;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public MessageEvent(String tag, Object data) {
        this.tag = tag;
        this.data = data;
    }
}
