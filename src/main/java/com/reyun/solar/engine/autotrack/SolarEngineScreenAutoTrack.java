package com.reyun.solar.engine.autotrack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implemented by an Activity that names its page and adds properties to its page-view event.
 */
public interface SolarEngineScreenAutoTrack {

    String getScreenUrl();

    JSONObject getScreenAutoTrackProperties() throws JSONException;
}
