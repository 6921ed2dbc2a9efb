/*
 * Stamps a stored event row's id into its JSON event data as _event_id, and rewrites eventData
 * only when the stored value differs.
 */
package com.reyun.solar.engine.utils.store;

import com.reyun.solar.engine.db.EventInfo;
import com.reyun.solar.engine.utils.Objects;

import org.json.JSONObject;

/**
 * Makes a stored row's event data carry the row's event id.
 */
public final class AddIdForEventUtil {

    public static void setId(EventInfo eventInfo) {
        if (Objects.isNull(eventInfo) || Objects.isEmpty(eventInfo.eventData) || Objects.isEmpty(eventInfo.eventId)) {
            return;
        }
        try {
            JSONObject eventData = new JSONObject(eventInfo.eventData);
            // optString gives "" when _event_id is absent. Event data that is not valid JSON
            // throws into the catch, and the row is left unchanged.
            if (!eventInfo.eventId.equals(eventData.optString("_event_id"))) {
                eventData.put("_event_id", eventInfo.eventId);
                eventInfo.eventData = eventData.toString();
            }
        } catch (Exception ignored) {
        }
    }
}
