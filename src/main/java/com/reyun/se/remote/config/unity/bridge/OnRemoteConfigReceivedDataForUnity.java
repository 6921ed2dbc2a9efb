/*
 * Callback through which a Unity caller receives one remote config value as a string.
 */
package com.reyun.se.remote.config.unity.bridge;

public interface OnRemoteConfigReceivedDataForUnity {

    void onResultForUnity(String result);
}
