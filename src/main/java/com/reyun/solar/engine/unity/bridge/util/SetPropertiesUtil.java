/*
 * Turns a JSON object string from Unity into SDK super properties. setProperties parses the text
 * and walks its top-level keys, handing each pair to doProperties. doProperties checks the pair
 * and calls the setSuperProperties overload that matches the value's runtime type. If parsing
 * fails, the error is logged and nothing is set.
 */
package com.reyun.solar.engine.unity.bridge.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.unity.bridge.constants.LogConstants.ErrorMessage;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SetPropertiesUtil {

    private static final String TAG = "SEU.SetPropertiesUtil";

    private SetPropertiesUtil() {

    }

    /**
     * 设置多个公共属性
     *
     * @param context        context
     * @param propertiesJson json
     */
    public static void setProperties(Context context, String propertiesJson) {
        try {
            JSONObject jsonObject = new JSONObject(propertiesJson);
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // For a JSON null, get returns JSONObject.NULL rather than Java null, so the null
                // check in doProperties does not catch it; it matches no type branch and is
                // dropped without a log.
                Object object = jsonObject.get(key);
                doProperties(context, key, object);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Nested objects and arrays are passed whole, not flattened. A value of any type with no
     * branch below is ignored silently.
     */
    private static void doProperties(Context context, String key, Object object) {
        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, ErrorMessage.ERROR_MESSAGE_PROPERTIES_KEY_IS_EMPTY);
            return;
        }

        if (object == null) {
            Log.e(TAG, ErrorMessage.ERROR_MESSAGE_PROPERTIES_VALUE_IS_EMPTY);
            return;
        }

        // These are separate ifs, not else-if, but the types are disjoint, so each value triggers
        // at most one call. Android's org.json parses {"a":5,"b":5000000000,"c":1.5} as Integer,
        // Long and Double, which reach the int, long and double overloads.
        if (object instanceof Integer) {
            SolarEngineManager.getInstance().setSuperProperties(context, key, (int) object);
        }

        if (object instanceof Float) {
            SolarEngineManager.getInstance().setSuperProperties(context, key, (float) object);
        }

        if (object instanceof Long) {
            SolarEngineManager.getInstance().setSuperProperties(context, key, (long) object);
        }

        if (object instanceof Double) {
            SolarEngineManager.getInstance().setSuperProperties(context, key, (double) object);
        }

        if (object instanceof Boolean) {
            SolarEngineManager.getInstance().setSuperProperties(context, key, (boolean) object);
        }

        if (object instanceof String) {
            SolarEngineManager.getInstance().setSuperProperties(context, key, (String) object);
        }

        if (object instanceof JSONArray) {
            SolarEngineManager.getInstance().setSuperProperties(context, key, (JSONArray) object);
        }

        if (object instanceof JSONObject) {
            SolarEngineManager.getInstance().setSuperProperties(context, key, (JSONObject) object);
        }
    }
}
