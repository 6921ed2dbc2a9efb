/*
 * Turns string-based calls from Unity into RemoteConfigManager calls. The setters parse JSON text
 * into a JSONObject or JSONArray before handing it over. The fetchers convert the returned objects
 * back into strings, which are either returned directly or passed to a Unity callback. Empty or
 * unparsable input is logged under one tag and answered with null or an empty string, or simply
 * skipped, rather than thrown back to the caller.
 */
package com.reyun.se.remote.config.unity.bridge.util;

import android.text.TextUtils;
import android.util.Log;

import com.reyun.remote.config.OnRemoteConfigReceivedData;
import com.reyun.remote.config.OnRemoteConfigReceivedGenericsData;
import com.reyun.remote.config.RemoteConfigManager;
import com.reyun.se.remote.config.unity.bridge.OnRemoteConfigReceivedAllDataForUnity;
import com.reyun.se.remote.config.unity.bridge.OnRemoteConfigReceivedDataForUnity;
import com.reyun.se.remote.config.unity.bridge.constants.RCLogConstants;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RCUtil {

    private static final String TAG = "SEU.RCUtil";


    public static void setRemoteConfigEventProperties(String eventPropertiesJSONString) {
        // TextUtils.isEmpty is true for null as well as "", so both are logged and never reach the
        // manager.
        if (TextUtils.isEmpty(eventPropertiesJSONString)) {
            Log.e(TAG, RCLogConstants.ErrorMessage.ERROR_MESSAGE_EVENT_PROPERTIES_IS_EMPTY);
            return;
        }
        // Malformed JSON makes the constructor throw. The catch logs the error, and nothing is
        // passed on to the manager.
        try {
            JSONObject properties = new JSONObject(eventPropertiesJSONString);
            RemoteConfigManager.getInstance().setRemoteConfigEventProperties(properties);
        } catch (Exception e) {
            Log.e(TAG, "setRemoteConfigEventProperties failed , see the details : "+ e.toString());
        }
    }

    public static void setRemoteConfigUserProperties(String userPropertiesJSONString) {
        if (TextUtils.isEmpty(userPropertiesJSONString)) {
            Log.e(TAG, RCLogConstants.ErrorMessage.ERROR_MESSAGE_USER_PROPERTIES_IS_EMPTY);
            return;
        }
        try {
            JSONObject properties = new JSONObject(userPropertiesJSONString);
            RemoteConfigManager.getInstance().setRemoteConfigUserProperties(properties);
        } catch (Exception e) {
            Log.e(TAG, "setRemoteConfigUserProperties failed , see the details : "+ e.toString());
        }
    }

    public static void setRemoteDefaultConfig(String defaultConfigJSONArrayString) {
        if (TextUtils.isEmpty(defaultConfigJSONArrayString)) {
            Log.e(TAG, RCLogConstants.ErrorMessage.ERROR_MESSAGE_DEFAULT_CONFIG_IS_EMPTY);
            return;
        }
        try {
            // The input must be JSON array text. An object string such as "{...}" fails to parse
            // here and is only logged.
            JSONArray jsonArray = new JSONArray(defaultConfigJSONArrayString);
            RemoteConfigManager.getInstance().setRemoteDefaultConfig(jsonArray);
        } catch (Exception e) {
            Log.e(TAG, "setRemoteDefaultConfig failed , see the details : "+ e.toString());
        }
    }

    public static String fastFetchRemoteConfig(String key) {
        // An empty or null key returns null here, unlike the callback variant, which answers with
        // an empty string.
        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, RCLogConstants.ErrorMessage.ERROR_MESSAGE_PARAMKEY_IS_EMPTY);
            return null;
        }
        Object value = RemoteConfigManager.getInstance().fastFetchRemoteConfig(key);
        try {
            // String.valueOf turns a null value into the text "null", not an empty string. The
            // catch covers a toString that throws.
            return String.valueOf(value);
        }catch (Exception e){
            return "";
        }

    }

    public static String fastFetchRemoteConfig() {
        JSONObject remoteConfigAllValuesByKey = RemoteConfigManager.getInstance().fastFetchRemoteConfig();
        // A null result from the manager becomes "", so this method returns a non-null string in
        // every case.
        return remoteConfigAllValuesByKey == null ? "" : remoteConfigAllValuesByKey.toString();
    }

    public static void asyncFetchRemoteConfig(String key, final OnRemoteConfigReceivedDataForUnity callBack) {
        // Without a callback there is nowhere to send a result, so the request is dropped before
        // the key is even checked.
        if (callBack == null) {
            Log.e(TAG, RCLogConstants.ErrorMessage.ERROR_MESSAGE_CALLBACK_IS_NULL);
            return;
        }
        if (TextUtils.isEmpty(key)) {
            Log.e(TAG, RCLogConstants.ErrorMessage.ERROR_MESSAGE_PARAMKEY_IS_EMPTY);
            // The callback is still invoked, with an empty string, even though no fetch is made.
            callBack.onResultForUnity("");
            return;
        }
        RemoteConfigManager.getInstance().asyncFetchRemoteConfig(key, new OnRemoteConfigReceivedData() {
            @Override
            public void onResult(Object value) {
                try {
                    // Uses the same conversion as the synchronous fetch: a null value arrives as
                    // "null", and if the conversion throws, "" is sent instead.
                    callBack.onResultForUnity(String.valueOf(value));
                } catch (Exception e) {
                    callBack.onResultForUnity("");
                }
            }
        });
    }

    public static String fastFetchRemoteConfig(String key, String defaultValue) {
        // There is no empty-key check here. The manager's result is cast to String and returned as
        // is, so any use of defaultValue happens inside the manager.
        return (String) RemoteConfigManager.getInstance().fastFetchRemoteConfig(key,defaultValue);
    }

    public static void asyncFetchAllRemoteConfig(final OnRemoteConfigReceivedAllDataForUnity callBack) {
        if (callBack == null) {
            Log.e(TAG, RCLogConstants.ErrorMessage.ERROR_MESSAGE_CALLBACK_IS_NULL);
            return;
        }
        // Uses the generic-callback overload so the whole config arrives as a JSONObject. A null
        // result is sent on as "", matching the synchronous whole-config fetch.
        RemoteConfigManager.getInstance().asyncFetchRemoteConfig(new OnRemoteConfigReceivedGenericsData<JSONObject>() {
            @Override
            public void onResult(JSONObject all) {
                callBack.onResultForUnity(all == null ? "" : all.toString());
            }
        });
    }
}
