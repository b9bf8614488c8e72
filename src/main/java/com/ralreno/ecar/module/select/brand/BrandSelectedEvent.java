/*
 * Carries a chosen brand over EventBus, together with an event name and the source page. The brand
 * screen posts it with COMPLETED_EVENT just before opening series selection.
 */
package com.ralreno.ecar.module.select.brand;

import com.ralreno.ecar.model.select.BrandModel;

public class BrandSelectedEvent {
    public static final String COMPLETED_EVENT = "select.brand.completed";

    private String eventName;
    private BrandModel brand;
    private String from;

    public BrandSelectedEvent(String eventName, BrandModel brand, String from) {
        this.eventName = eventName;
        this.brand = brand;
        this.from = from;
    }

    public BrandModel getBrand() {
        return brand;
    }

    public String getEventName() {
        return eventName;
    }

    public String getFrom() {
        return from;
    }
}
