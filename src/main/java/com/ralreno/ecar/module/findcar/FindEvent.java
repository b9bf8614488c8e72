/*
 * Mutable event that pairs a type string, such as one of the three action constants, with a
 * payload of any type. Both fields can be replaced after construction.
 */
package com.ralreno.ecar.module.findcar;

public class FindEvent {

    private String type;
    /**
     * The payload is untyped, so a receiver has to cast it according to type.
     */
    private Object data;

    public final static String PUB_ACTION = "pub.find";//发布寻车
    public final static String UPDATE_ACTION = "update.find";//刷新寻车
    public final static String DELETE_ACTION = "delete.find";//删除寻车

    public FindEvent(String type, Object data) {
        this.type = type;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }
}
