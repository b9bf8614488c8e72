/*
 * A serializable event that pairs a string tag with an arbitrary data object. Either can be set at
 * construction or changed later through the setters.
 */
package com.ralreno.app_login.messageevent;

import java.io.Serializable;

/**
 * 通用事件，携带标签和数据
 */
public class MessageEvent extends BaseEvent implements Serializable {

    /**
     * Data is a plain Object, so receivers cast it according to the tag.
     */
    private Object data ;
    private String tag;

    public MessageEvent(String tag){
        this.tag = tag ;
    }

    public Object getData() {
        return data;
    }

    public String getTag() {
        return tag;
    }

    public void setData(Object data){
        this.data = data ;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public MessageEvent(String tag, Object data){
        this.tag = tag;
        this.data = data ;
    }
}
