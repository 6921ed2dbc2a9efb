/*
 * Carries one event from the public API to the reporter: the kind, the caller's name, preset and
 * custom properties, then options set along the way such as time, check id, duration and the
 * manual and cache flags. Tracker.track fills eventData with the composed JSON, which
 * ReporterWrapper then reads; until then eventData is null. Each other constructor chains to the
 * five-argument one and then sets its extra field.
 */
package com.reyun.solar.engine.tracker;

import org.json.JSONObject;

/**
 * One event on its way through the SDK: what the caller gave, then the composed event JSON.
 */
public class TrackEvent {

    public final TrackEventType trackEventType;
    public final String customEventName;
    public final JSONObject presetProperties;
    public final JSONObject customProperties;
    /**
     * Set at construction, in ms; for a timer event Tracker measures from it when no positive
     * stored start time is found.
     */
    public long trackTime = System.currentTimeMillis();
    public String checkId;
    /**
     * In ms; Tracker writes it as _duration only for the quit event.
     */
    public long duration;
    /**
     * 1 for a click or view screen the app tracked itself.
     */
    public int manualType;
    /**
     * True for the cached quit record.
     */
    public boolean isCache;
    public JSONObject eventData;

    /**
     * A null name becomes "", so Tracker never writes a null _event_name for kinds named by the
     * caller.
     */
    public TrackEvent(TrackEventType trackEventType, String customEventName, Object reserved,
                      JSONObject presetProperties, JSONObject customProperties) {
        this.trackEventType = trackEventType;
        this.customEventName = customEventName == null ? "" : customEventName;
        this.presetProperties = presetProperties;
        this.customProperties = customProperties;
    }

    /**
     * As the base constructor, then marks how the event was tracked, for example 1 for a
     * hand-tracked click.
     */
    public TrackEvent(TrackEventType trackEventType, String customEventName, Object reserved,
                      JSONObject presetProperties, JSONObject customProperties, int manualType) {
        this(trackEventType, customEventName, reserved, presetProperties, customProperties);
        this.manualType = manualType;
    }

    public TrackEvent(TrackEventType trackEventType, String customEventName, Object reserved,
                      JSONObject presetProperties, JSONObject customProperties, boolean isCache) {
        this(trackEventType, customEventName, reserved, presetProperties, customProperties);
        this.isCache = isCache;
    }

    /**
     * User-property event: the operation name and its properties.
     */
    public TrackEvent(TrackEventType trackEventType, String operation, JSONObject properties) {
        // The operation becomes the name and the properties go in as preset properties, which
        // Tracker merges into "properties"; custom properties stay null and are written as {}.
        this(trackEventType, operation, null, properties, null);
    }

    /**
     * Returns null for anything that is not a TrackEvent, including null, instead of throwing
     * ClassCastException.
     */
    public static TrackEvent wrapTrackEvent(Object object) {
        return object instanceof TrackEvent ? (TrackEvent) object : null;
    }

    public TrackEventType getTrackEventType() {
        return trackEventType;
    }

    public String getCustomEventName() {
        return customEventName;
    }

    public JSONObject getPresetProperties() {
        return presetProperties;
    }

    public JSONObject getCustomProperties() {
        return customProperties;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTrackTime() {
        return trackTime;
    }

    public void setTrackTime(long trackTime) {
        this.trackTime = trackTime;
    }

    public String getCheckId() {
        return checkId;
    }

    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public JSONObject getEventData() {
        return eventData;
    }

    public void setEventData(JSONObject eventData) {
        this.eventData = eventData;
    }

    /**
     * The composed event JSON, or "" before the event is composed.
     */
    @Override
    public String toString() {
        return eventData == null ? "" : eventData.toString();
    }
}
