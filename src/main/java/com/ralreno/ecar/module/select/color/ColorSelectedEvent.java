/*
 * Message posted on EventBus when an entry is chosen in SelectCarParaActivity or CarParaDialog. It
 * carries the chosen model, the event name and the select type, so subscribers can match the
 * choice to its field.
 */
package com.ralreno.ecar.module.select.color;

import com.ralreno.ecar.model.select.CarParaModel;

public class ColorSelectedEvent {

    /**
     * The only event name posted in this package.
     */
    public static final String EVENT_COMPLETED = "select.color.completed";

    private CarParaModel model;
    private String eventName;
    private int selectType;

    public ColorSelectedEvent(String eventName, CarParaModel model, int selectType){
        this.eventName = eventName;
        this.model = model;
        this.selectType = selectType;
    }

    public CarParaModel getModel() {
        return model;
    }

    public String getEventName() {
        return eventName;
    }

    public int getSelectType() {
        return selectType;
    }
}
