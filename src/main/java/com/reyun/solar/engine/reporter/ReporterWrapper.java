/*
 * Turns a composed TrackEvent into an EventInfo row and passes it to a Reporter. Nothing is
 * reported when the event, its composed data or the reporter is null, so events must go through
 * Tracker first; any exception from converting or reporting is logged and swallowed.
 */
package com.reyun.solar.engine.reporter;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.db.EventInfo;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.utils.Objects;

import org.json.JSONObject;

/**
 * Turns a composed event into a store row and hands it to the reporter.
 */
public class ReporterWrapper {

    public final Reporter reporter;

    public ReporterWrapper(Reporter reporter) {
        this.reporter = reporter;
    }

    public void reportEvent(TrackEvent trackEvent) {
        if (Objects.isNull(trackEvent) || Objects.isNull(trackEvent.getEventData()) || Objects.isNull(reporter)) {
            return;
        }
        try {
            reporter.report(toEventInfo(trackEvent.getEventData()));
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(e);
        }
    }

    /**
     * The install event is sent before all others.
     */
    public static EventInfo toEventInfo(JSONObject eventData) {
        EventInfo eventInfo = new EventInfo();
        // The whole composed JSON is kept as text; the id, timestamp and name are copied out of
        // it, with optString giving "" and optLong 0 for a missing key.
        eventInfo.eventData = eventData.toString();
        eventInfo.eventId = eventData.optString("_event_id");
        eventInfo.ts = eventData.optLong("_ts");
        eventInfo.tms = System.currentTimeMillis();
        // Rows start in state 0, and tms is the time the row was made here, not the event's own
        // _ts.
        eventInfo.state = 0;
        eventInfo.trackEventName = eventData.optString("_event_name");
        eventInfo.importanceLevel = "_appInstall".equals(eventInfo.trackEventName) ? 0 : 1;
        return eventInfo;
    }
}
