/*
 * Carries a chosen procedure entry over EventBus with an event name, so a subscriber can check the
 * name before reading the CarParaModel; the constructor stores its category argument as the
 * procedure.
 */
package com.ralreno.ecar.module.select.procedures;

import com.ralreno.ecar.model.select.CarParaModel;

public class ProcedureEvent {

    public static final String EVENT_PROCEDURES_COMPLETED = "select.procedures.completed";
    
    private String eventName;
    private CarParaModel procedure;

    public ProcedureEvent(String eventName, CarParaModel category) {
        this.eventName = eventName;
        this.procedure = category;
    }

    public CarParaModel getProcedure() {
        return procedure;
    }

    public String getEventName() {
        return eventName;
    }

}
