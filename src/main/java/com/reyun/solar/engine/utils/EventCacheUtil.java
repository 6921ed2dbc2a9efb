package com.reyun.solar.engine.utils;

import org.json.JSONObject;

/**
 * Reads the cached quit record of the last session.
 */
public final class EventCacheUtil {

    private static JSONObject getCachedAppEnd() {
        try {
            String appEndData = SharedPreferencesManager.getInstance().getString("se_appEnd_data", "");
            return Objects.isEmpty(appEndData) ? new JSONObject() : new JSONObject(appEndData);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * The quit duration counted so far, in ms; 0 when there is none.
     */
    public static int getDuration() {
        JSONObject properties = getCachedAppEnd().optJSONObject("properties");
        return Objects.isNull(properties) ? 0 : properties.optInt("_duration");
    }

    /**
     * The session id of the cached quit record; "" when there is none.
     */
    public static String getSessionId() {
        return getCachedAppEnd().optString("_session_id");
    }
}
