package com.reyun.solar.engine.infos;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * A deep link that opened the app: its link, link id, source and the other query parameters.
 */
public class DeeplinkInfo {

    public String sedpLink;
    public String turlId;
    public String from;
    public JSONObject customParams;

    public DeeplinkInfo(String sedpLink, String turlId, String from, HashMap<String, Object> params) {
        this.sedpLink = sedpLink;
        this.turlId = turlId;
        this.from = from;
        this.customParams = params == null ? new JSONObject() : new JSONObject(params);
    }

    @Override
    public String toString() {
        return "DeeplinkInfo{sedpLink='" + sedpLink + "', turlId='" + turlId + "', from='" + from
                + "', customParams=" + customParams + '}';
    }
}
