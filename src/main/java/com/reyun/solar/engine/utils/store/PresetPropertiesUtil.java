/*
 * Builds the preset properties given to the app: the common event fields filled by
 * ComposeEventDataUtil, then the device and SDK facts.
 */
package com.reyun.solar.engine.utils.store;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.SolarEngineVersion;
import com.reyun.solar.engine.infos.DeviceInfo;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.utils.Objects;

import org.json.JSONObject;

public final class PresetPropertiesUtil {

    /**
     * The fields every event carries, plus the device and SDK facts.
     */
    public static JSONObject getPresetProperties() {
        JSONObject properties = new JSONObject();
        // A blank custom event is passed so that composeEventData has an event to read.
        ComposeEventDataUtil.composeEventData(properties,
                new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_CUSTOM_EVENT, "", null, null, null));
        DeviceInfo deviceInfo = Global.getInstance().getDeviceInfo();
        // These values replace same-named keys written above. A null device value is dropped by
        // payload, so any earlier value stays.
        Objects.merge(properties, Objects.payload("_manufacturer", deviceInfo.getManufacturer(),
                "_os_version", deviceInfo.getOsVersion(), "_device_model", deviceInfo.getDeviceModel(),
                "_lib_version", SolarEngineVersion.VERSION_NAME));
        return properties;
    }
}
