/*
 * Static entry points that a Unity caller invokes on Android. Each one passes its arguments
 * unchanged to the matching RCUtil method, which checks for empty input, parses the JSON text and
 * calls RemoteConfigManager. Results come back as strings, either returned directly or delivered
 * through the Unity callback interfaces.
 */
package com.reyun.se.remote.config.unity.bridge;

import com.reyun.se.remote.config.unity.bridge.util.RCUtil;

public final class UnityAndroidSeRemoteConfigManager {


    public static void setRemoteDefaultConfig(String defaultConfigJSONArrayString) {
        RCUtil.setRemoteDefaultConfig(defaultConfigJSONArrayString);
    }

    public static void setRemoteConfigEventProperties(String eventPropertiesJSONString) {
        RCUtil.setRemoteConfigEventProperties(eventPropertiesJSONString);
    }

    public static void setRemoteConfigUserProperties(String userPropertiesJSONString) {
        RCUtil.setRemoteConfigUserProperties(userPropertiesJSONString);
    }

    public static String fastFetchRemoteConfig(String key) {
        return RCUtil.fastFetchRemoteConfig(key);
    }

    public static String fastFetchRemoteConfig(String key, String defaultValue) {
        return RCUtil.fastFetchRemoteConfig(key,defaultValue);
    }

    public static String fastFetchRemoteConfig() {
        return RCUtil.fastFetchRemoteConfig();
    }

    public static void asyncFetchRemoteConfig(String key, final OnRemoteConfigReceivedDataForUnity callBack) {
        RCUtil.asyncFetchRemoteConfig(key, callBack);
    }

    /**
     * Despite sharing a name with the keyed overload, this one fetches the whole config and routes
     * to RCUtil.asyncFetchAllRemoteConfig.
     */
    public static void asyncFetchRemoteConfig(final OnRemoteConfigReceivedAllDataForUnity callBack) {
        RCUtil.asyncFetchAllRemoteConfig(callBack);
    }

}
