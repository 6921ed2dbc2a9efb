package com.reyun.solar.engine.db;

/**
 * One stored event. state: 0 new, 1 sending, 2 sent, 3 failed (sent again later). A lower
 * importanceLevel is sent first.
 */
public class EventInfo {

    public String eventData;
    public String eventId;
    public long ts;
    public int state;
    public long tms;
    public String trackEventName;
    public int importanceLevel;

    public EventInfo() {
    }
}
