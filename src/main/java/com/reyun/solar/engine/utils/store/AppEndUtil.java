/*
 * Keeps the quit event of the running session in persistent storage and sends it later.
 * updateAppEndData copies the live quit event, stamps the duration and first-time flags into its
 * properties, and saves the JSON under se_appEnd_data. getCacheAppEndDataAndReport takes such a
 * saved string, rebuilds a quit event from it, reports it, then sets the quit flag in SPUtils to
 * false.
 */
package com.reyun.solar.engine.utils.store;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.reporter.ReporterWrapper;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.SharedPreferencesManager;

import org.json.JSONObject;

/**
 * The quit record of the running session, cached each second so that it can be sent after the
 * process dies.
 */
public final class AppEndUtil {

    public static final String QUIT_EVENT_NAME = TrackEventType.TRACK_EVENT_TYPE_APPLICATION_QUIT.getTrackEventName();

    public static void updateAppEndData(int seconds, TrackEvent appEnd, boolean isFirstTime, boolean isFirstDay) {
        if (Objects.isNull(appEnd) || Objects.isNull(appEnd.getEventData())) {
            return;
        }
        try {
            // Parsing toString gives a separate copy, so the stamps below never touch the live
            // event's data.
            JSONObject eventData = new JSONObject(appEnd.toString());
            JSONObject properties = eventData.optJSONObject("properties");
            if (Objects.isNull(properties)) {
                properties = new JSONObject();
                eventData.put("properties", properties);
            }
            // The long multiplier keeps large second counts from overflowing int; 90 seconds are
            // stored as 90000 ms.
            properties.put("_duration", seconds * 1000L);
            properties.put("_is_first_time", isFirstTime);
            properties.put("_is_first_day", isFirstDay);
            SharedPreferencesManager.getInstance().putString("se_appEnd_data", eventData.toString());
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(e);
        }
    }

    /**
     * Sends the quit record cached by an earlier session.
     */
    public static void getCacheAppEndDataAndReport(String appEndData) {
        try {
            TrackEvent appEnd = new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_APPLICATION_QUIT, "", null, null, null, true);
            appEnd.setEventData(new JSONObject(appEndData));
            new ReporterWrapper(Global.getInstance().getReporterType().getReporter()).reportEvent(appEnd);
            // Reached only when building and reporting raise no exception; otherwise the flag
            // keeps its earlier value.
            SPUtils.putBoolean(QUIT_EVENT_NAME, false);
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(e);
        }
    }
}
