/*
 * A mutable key and value pair, where three string constants name publish, update and delete
 * actions for car sources.
 */
package com.ralreno.ecar.module.sellcar;

public class SellEvent {
    public static final String PUBLISH_ACTION = "publish.pub.sell";
    public static final String UPDATE_ACTION = "update.sell";
    public static final String DELETE_ACTION = "delete.sell";
    private String key;
    /**
     * value is untyped, so a receiver must cast it to whatever type the sender stored for that
     * key.
     */
    private Object value;

    public SellEvent(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
