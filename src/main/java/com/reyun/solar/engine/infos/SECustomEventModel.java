/*
 * Holds a custom event as the caller describes it: its name, a pre-event JSON object, and the
 * custom properties kept in the base model. Fill it through the full constructor, or build it
 * empty and use the setters; no value is checked here.
 */
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SECustomEventModel extends SEBaseEventModel {

    public String customEventName;
    public JSONObject preEventData;

    public SECustomEventModel() {
        super();
    }

    /**
     * Custom properties go through the inherited setter, so they land in the base field that
     * toString prints.
     */
    public SECustomEventModel(String customEventName, JSONObject preEventData, JSONObject customProperties) {
        this.customEventName = customEventName;
        this.preEventData = preEventData;
        this.setCustomProperties(customProperties);
    }

    public String getCustomEventName() {
        return customEventName;
    }

    public JSONObject getPreEventData() {
        return preEventData;
    }

    /**
     * Named setEventName, yet it writes customEventName, the field that getCustomEventName reads
     * back.
     */
    public void setEventName(String customEventName) {
        this.customEventName = customEventName;
    }

    public void setPreEventData(JSONObject preEventData) {
        this.preEventData = preEventData;
    }

    @Override
    public String toString() {
        return "SECustomEventModel{customEventName='" + customEventName + "', preEventData=" + preEventData
                + ", customProperties=" + customProperties + '}';
    }
}
