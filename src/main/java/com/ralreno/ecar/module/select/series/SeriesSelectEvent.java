package com.ralreno.ecar.module.select.series;

import com.ralreno.ecar.model.select.CarTypeModel;

/**
 * Posted when a series row is tapped, before the car-type screen opens. The row is the series
 * model whose header id and name carry its series; from is the launcher's page id.
 */
public class SeriesSelectEvent {

    private String eventName;
    private CarTypeModel series;
    private String from;

    public SeriesSelectEvent(String eventName, CarTypeModel series, String from) {
        this.eventName = eventName;
        this.series = series;
        this.from = from;
    }

    public String getEventName() {
        return eventName;
    }

    public CarTypeModel getSeries() {
        return series;
    }

    public String getFrom() {
        return from;
    }
}
