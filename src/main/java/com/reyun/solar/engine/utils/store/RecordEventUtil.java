/*
 * Turns diagnostic codes into _record_log rows. The two overloads that take a code build a payload
 * of code, message, tag and method, plus the event name or the event id. The JSONObject overload
 * passes its object on unchanged. record logs the object, checks the storage setting, and hands an
 * EventInfo to a single background executor for insertion into the database.
 */
package com.reyun.solar.engine.utils.store;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.db.EventInfo;
import com.reyun.solar.engine.db.SeDbManager;
import com.reyun.solar.engine.infos.SettingInfo;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.utils.Objects;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * SDK diagnostics (codes 20001-20025): logged, and kept in se_record_log while the settings allow
 * log storage. Never throws: it is called from catch and finally blocks. Rows are written on a
 * thread of their own, because the callers include SeDbManager inside its own open transactions.
 */
public final class RecordEventUtil {

    public static final String TAG = "SolarEngineSDK.RecordEventUtil";

    /**
     * One thread, so rows are inserted in the order record queued them, and a slow insert never
     * blocks the caller.
     */
    private static final ExecutorService STORE = Executors.newSingleThreadExecutor();

    public static void composeRecordLogEvent(int code, String msg, TrackEvent trackEvent, String tag, String method, int count) {
        record(Objects.payload("_code", code, "_msg", msg, "_tag", tag, "_method", method, "_count", count,
                "_event", Objects.isNull(trackEvent) ? null : trackEvent.getCustomEventName()));
    }

    public static void composeInsertRecordLogEvent(int code, String msg, EventInfo eventInfo, String tag, String method) {
        record(Objects.payload("_code", code, "_msg", msg, "_tag", tag, "_method", method,
                "_event_id", Objects.isNull(eventInfo) ? null : eventInfo.eventId));
    }

    public static void composeRecordLogEvent(JSONObject info) {
        record(info);
    }

    private static void record(JSONObject log) {
        try {
            Global.getInstance().getLogger().logDebug(TAG, "record log: " + log);
            SettingInfo settingInfo = Global.getInstance().getSettingInfo();
            // Missing settings mean no storage, but the debug log above still runs.
            if (Objects.isNull(settingInfo) || settingInfo.allowLogEventStorage != SettingInfo.ALLOW_LOG_EVENT_STORAGE) {
                return;
            }
            EventInfo eventInfo = new EventInfo();
            // A null log is stored as the text "null".
            eventInfo.eventData = String.valueOf(log);
            eventInfo.eventId = UUID.randomUUID().toString();
            eventInfo.ts = System.currentTimeMillis();
            // tms gets the same creation time as ts.
            eventInfo.tms = eventInfo.ts;
            eventInfo.trackEventName = "_record_log";
            STORE.execute(() -> SeDbManager.getInstance().insertRecordLog(eventInfo));
        } catch (Throwable ignored) {
        }
    }
}
