package com.reyun.solar.engine.utils.store;

import com.reyun.solar.engine.utils.Objects;

import org.json.JSONObject;

public final class AttributionUtil {

    /**
     * The cached attribution result, or null while there is none.
     */
    public static JSONObject getAttribution() {
        String attribution = SPUtils.getString("attribution_cache", "");
        try {
            return Objects.isEmpty(attribution) ? null : new JSONObject(attribution);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Diagnostics of one attribution request; duration -1 for a failure, -2 for a timeout.
     */
    public static JSONObject getAttrRecordInfo(String protocol, String url, long dnsDuration, long duration) {
        return Objects.payload("_protocol", protocol, "_url", url, "_dns_duration", dnsDuration, "_duration", duration);
    }
}
