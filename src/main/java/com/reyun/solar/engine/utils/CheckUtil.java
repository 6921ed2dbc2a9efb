/*
 * Guard checks for the public API: each returns whether the call may go on and, when not, logs an
 * error under this tag through the global logger. They check only presence, meaning
 * initialisation, a non-null context, properties or model, and a non-empty key or channel; no
 * other content is inspected.
 */
package com.reyun.solar.engine.utils;

import android.content.Context;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.infos.SEBaseEventModel;

import org.json.JSONObject;

/**
 * Guards of the public API; each logs why a call is dropped.
 */
public final class CheckUtil {

    public static final String TAG = "SolarEngineSDK.CheckUtil";

    /**
     * Returns its argument unchanged, so callers pass the SDK's init flag and branch on the
     * result.
     */
    public static boolean isInit(boolean isInit) {
        if (!isInit) {
            Global.getInstance().getLogger().logError(TAG, "SDK is not initialized, please call initialize first");
        }
        return isInit;
    }

    /**
     * Tracking needs nothing beyond initialisation here, so this delegates to isInit and logs the
     * same message.
     */
    public static boolean isCanTrackEvent(boolean isInit) {
        return isInit(isInit);
    }

    public static boolean checkContext(Context context) {
        if (Objects.isNull(context)) {
            Global.getInstance().getLogger().logError(TAG, "context can not be null");
            return false;
        }
        return true;
    }

    /**
     * Rejects a key that Objects.isEmpty reports as empty, which covers both null and "".
     */
    public static boolean isLegalkey(String key) {
        if (Objects.isEmpty(key)) {
            Global.getInstance().getLogger().logError(TAG, "key can not be empty");
            return false;
        }
        return true;
    }

    public static boolean isCanSetChannel(String channel) {
        if (Objects.isEmpty(channel)) {
            Global.getInstance().getLogger().logError(TAG, "channel can not be empty");
            return false;
        }
        return true;
    }

    public static boolean isCanSetPresetEventProperties(JSONObject properties) {
        if (Objects.isNull(properties)) {
            Global.getInstance().getLogger().logError(TAG, "preset event properties can not be null");
            return false;
        }
        return true;
    }

    /**
     * Checks only the model reference; fields such as an empty event name are not examined here.
     */
    public static boolean isValidEventModel(SEBaseEventModel model) {
        if (Objects.isNull(model)) {
            Global.getInstance().getLogger().logError(TAG, "event model can not be null");
            return false;
        }
        return true;
    }
}
