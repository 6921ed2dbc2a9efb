package com.reyun.solar.engine.infos;

import org.json.JSONObject;

/**
 * An event sent once per check id; each first-event model is the plain model of its kind.
 */
public interface SEBaseFirstEventModel {

    String getCheckId();

    void setCheckId(String checkId);

    JSONObject getCustomProperties();

    void setCustomProperties(JSONObject customProperties);
}
