/*
 * Passes attribution results from the SDK to the Unity side as strings. getAttribution asks
 * SolarEngineManager for the current result once and returns its JSON text.
 * setAttributionDataCallback instead registers a listener on the config held by Global, so it only
 * works once that config exists, meaning after SDK init. Later results then reach the Unity
 * callback as an int code plus a string.
 */
package com.reyun.solar.engine.unity.bridge.util;

import android.util.Log;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.unity.bridge.OnAttributionReceivedDataForUnity;
import com.reyun.solar.engine.utils.Objects;

import org.json.JSONObject;

public final class AttributionUtil {

    private static final String TAG = "SEU.AttributionUtil";

    private AttributionUtil() {
    }

    /**
     * 获取归因结果
     *
     * @return 归因结果json
     */
    public static String getAttribution() {
        // A missing result and a failed conversion both give null, so callers cannot tell these
        // two cases apart.
        JSONObject jsonObject = SolarEngineManager.getInstance().getAttribution();
        if (Objects.isNotNull(jsonObject)) {
            try {
                return jsonObject.toString();
            } catch (Exception ex) {
                Log.e(TAG, "getAttribution failed,ex:" + ex.toString());
                return null;
            }
        }
        return null;
    }


    /**
     * @param callback 结果回调
     */
    public static void setAttributionDataCallback(OnAttributionReceivedDataForUnity callback) {
        if (callback == null) {
            Log.e(TAG, "get attribution failed , callback is null");
            return;
        }
        SolarEngineConfig config = Global.getInstance().getConfig();
        if (config == null) {
            Log.e(TAG, "function setAttributionDataCallback() must be called after init SDK");
            return;
        }
        config.setOnAttributionListener(new OnAttributionListener() {
            @Override
            public void onAttributionSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    // Success is always reported with code 0; when there is no data, the second
                    // argument is a plain message rather than JSON, so Unity code has to check the
                    // content and not just the code.
                    callback.onResultForUnity(0, "get attribution success, but attribution is null");
                } else {
                    try {
                        callback.onResultForUnity(0, jsonObject.toString());
                    } catch (Exception exception) {
                        callback.onResultForUnity(0, "get attribution success, but attribution is null");
                    }
                }
            }

            @Override
            public void onAttributionFail(int errorCode) {
                // On failure the SDK's error code is forwarded unchanged with null data, so the
                // Unity side must handle a null string.
                callback.onResultForUnity(errorCode, null);
            }
        });
    }
}
