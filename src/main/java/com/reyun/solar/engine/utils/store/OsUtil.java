/*
 * Generates and holds the device's distinct id, and reads system facts. createDistinctId makes a
 * random UUID, persists it and its type through SPUtils, mirrors both into Global's DeviceInfo via
 * setDistinctIdAndTypeInMemory, then notifies the initialization callback. getDistinctIdAndType
 * reads the pair back from DeviceInfo, not from storage.
 */
package com.reyun.solar.engine.utils.store;

import android.os.Build;
import android.os.SystemClock;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.infos.DeviceInfo;
import com.reyun.solar.engine.utils.Objects;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Device ids and system facts.
 */
public final class OsUtil {

    /**
     * Distinct id type of an id the SDK generated.
     */
    public static final int DISTINCT_ID_TYPE_GENERATED = 1;

    /**
     * First launch: generates the device's distinct id, stores it and reports the initialisation
     * as completed.
     */
    public static void createDistinctId() {
        String distinctId = UUID.randomUUID().toString();
        // Persisting keeps the id in the SDK preferences file beyond this process; the in-memory
        // copy below serves the running session.
        SPUtils.putString("distinct_id", distinctId);
        SPUtils.putInt("distinct_id_type", DISTINCT_ID_TYPE_GENERATED);
        setDistinctIdAndTypeInMemory(distinctId, DISTINCT_ID_TYPE_GENERATED);
        // The callback runs on the calling thread, and only when one is registered.
        OnInitializationCallback callback = Global.getInstance().getOnInitializationCallback();
        if (Objects.isNotNull(callback)) {
            callback.onInitializationCompleted(0);
        }
    }

    public static void setDistinctIdAndTypeInMemory(String distinctId, int distinctIdType) {
        DeviceInfo deviceInfo = Global.getInstance().getDeviceInfo();
        deviceInfo.setDistinctId(distinctId);
        deviceInfo.setDistinctIdType(distinctIdType);
    }

    public static Map<String, Object> getDistinctIdAndType() {
        DeviceInfo deviceInfo = Global.getInstance().getDeviceInfo();
        Map<String, Object> result = new HashMap<>();
        // The map uses the keys "distinctId" and "distinctIdType".
        result.put("distinctId", deviceInfo.getDistinctId());
        result.put("distinctIdType", deviceInfo.getDistinctIdType());
        return result;
    }

    public static String getSessionId() {
        // Returns a fresh random UUID on every call, so callers must keep the result to reuse a
        // session id.
        return UUID.randomUUID().toString();
    }

    public static long getSystemStartupTime() {
        // Milliseconds since boot, deep sleep included.
        return SystemClock.elapsedRealtime();
    }

    public static String getUserAgent() {
        String userAgent = System.getProperty("http.agent");
        return userAgent == null ? "" : userAgent;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
