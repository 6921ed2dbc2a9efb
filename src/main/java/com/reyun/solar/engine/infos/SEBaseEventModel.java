package com.reyun.solar.engine.infos;

import org.json.JSONObject;

/**
 * Base of the event models: the custom properties sent as "custom_properties", and the check id
 * that a first event is deduplicated by.
 */
public class SEBaseEventModel {

    public JSONObject customProperties;
    public String checkId;

    public SEBaseEventModel() {
    }

    public JSONObject getCustomProperties() {
        return customProperties;
    }

    public void setCustomProperties(JSONObject customProperties) {
        this.customProperties = customProperties;
    }

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }
}
