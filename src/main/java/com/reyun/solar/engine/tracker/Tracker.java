/*
 * Builds the JSON that is stored and sent for one TrackEvent and attaches it to the event. track
 * lets ComposeEventDataUtil add the common fields, then sets name, type, a new random id, the
 * current time, the per-kind log count and the channel, then builds "properties" from super
 * properties, the event's preset properties and per-kind extras. With composeOnly set it leaves
 * the log counter and the quit flag untouched and passes the flag on to the timer lookup.
 */
package com.reyun.solar.engine.tracker;

import com.reyun.solar.engine.DataCollationManager;
import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.PresetEventManager;
import com.reyun.solar.engine.infos.PresetEventType;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.TimerEventUtil;
import com.reyun.solar.engine.utils.store.ComposeEventDataUtil;
import com.reyun.solar.engine.utils.store.SPUtils;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Composes the event JSON: the common fields, name, type, id and time, "properties" (the event's
 * own payload, super properties, preset-event properties, durations) and "custom_properties".
 */
public final class Tracker {

    /**
     * Single shared instance with no fields, so concurrent calls share no state in this class.
     */
    public static final Tracker INSTANCE = new Tracker();

    public TrackEvent track(TrackEvent event, boolean composeOnly) throws JSONException {
        TrackEventType type = event.getTrackEventType();
        JSONObject json = new JSONObject();
        ComposeEventDataUtil.composeEventData(json, event);
        // For example a custom event named "level_up" gets _event_name "level_up", while a
        // purchase always gets "_appPur".
        String name = type.isNamedByCaller ? event.getCustomEventName() : type.getTrackEventName();
        json.put("_event_name", name);
        json.put("_event_type", type.eventType);
        // A new UUID on each call, so composing the same event twice yields two different ids.
        json.put("_event_id", UUID.randomUUID().toString());
        json.put("_ts", System.currentTimeMillis());
        // Compose-only events write 0 and never call DataCollationManager.
        json.put("_log_count", composeOnly ? 0 : DataCollationManager.getInstance().getLogCount(type));
        // _channel is left out, not written empty, when no channel is set.
        String channel = Global.getInstance().getUserInfo().getChannel();
        if (Objects.isNotEmpty(channel)) {
            json.put("_channel", channel);
        }

        // A user-property operation carries only the user properties it sets.
        JSONObject properties = type == TrackEventType.TRACK_EVENT_TYPE_USER_SET ? new JSONObject()
                : Global.getInstance().getPropertyManager(Global.getInstance().getContext()).getSuperProperties();
        // The event's preset properties are merged in before the per-kind extras below.
        Objects.merge(properties, event.getPresetProperties());
        switch (type) {
            case TRACK_EVENT_TYPE_APPLICATION_INSTALL:
                Objects.merge(properties, PresetEventManager.getInstance().getPresetEventProperties(PresetEventType.AppInstall));
                break;
            case TRACK_EVENT_TYPE_APPLICATION_START:
                Objects.merge(properties, PresetEventManager.getInstance().getPresetEventProperties(PresetEventType.AppStart));
                break;
            case TRACK_EVENT_TYPE_APPLICATION_QUIT:
                Objects.merge(properties, PresetEventManager.getInstance().getPresetEventProperties(PresetEventType.AppEnd));
                // _duration and the two first flags are put after the AppEnd preset merge, so put
                // replaces any same-named keys from it.
                properties.put("_duration", event.getDuration());
                // The flag is stored under "_appEnd" and defaults to true, so the first reported
                // quit says true and later ones false once it is cleared below.
                properties.put("_is_first_time", SPUtils.getBoolean(type.getTrackEventName(), true));
                properties.put("_is_first_day", SPUtils.getBoolean("is_frist_day", true));
                // Only a reported quit clears the flag; a compose-only one leaves the next real
                // quit marked as first.
                if (!composeOnly) {
                    SPUtils.putBoolean(type.getTrackEventName(), false);
                }
                break;
            case TRACK_EVENT_TYPE_TIMER_EVENT:
                long startTime = TimerEventUtil.getEventStart(name, composeOnly);
                // With a stored start of 1000 and now 4000, the duration is 3000 ms; with no
                // positive start it is measured from the event's trackTime.
                properties.put("_duration", System.currentTimeMillis() - (startTime > 0 ? startTime : event.getTrackTime()));
                break;
            default:
                break;
        }
        json.put("properties", properties);
        // A null custom map becomes an empty object, so "custom_properties" is always present.
        json.put("custom_properties", Objects.isNull(event.getCustomProperties()) ? new JSONObject() : event.getCustomProperties());
        event.setEventData(json);
        return event;
    }
}
