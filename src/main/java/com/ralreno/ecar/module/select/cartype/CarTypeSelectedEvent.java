/*
 * Carries a chosen car type, together with its brand and the request's source tag, from the car
 * type screen to EventBus subscribers; the event name tells subscribers which selection has
 * finished.
 */
package com.ralreno.ecar.module.select.cartype;

import com.ralreno.ecar.model.select.BrandModel;
import com.ralreno.ecar.model.select.CarTypeModel;

/**
 * desc: 车型选择事件
 */

public class CarTypeSelectedEvent {

    public static final String EVENT_CAR_TYPE_COMPLETED = "select.car.type.completed";

    private String eventName;
    private BrandModel brand;
    private CarTypeModel carType;
    /**
     * The from value the screen was started with, passed through unchanged.
     */
    private String from;

    public CarTypeSelectedEvent(String eventName, CarTypeModel carType, String from,BrandModel brand) {
        this.eventName = eventName;
        this.carType = carType;
        this.from = from;
        this.brand=brand;
    }

    public BrandModel getBrand() {
        return brand;
    }

    public CarTypeModel getCarType() {
        return carType;
    }

    public String getEventName() {
        return eventName;
    }

    public String getFrom() {
        return from;
    }

    public void setBrand(BrandModel brand) {
        this.brand = brand;
    }
}
