/*
 * Callback through which a Unity caller receives the whole remote config as one string.
 */
package com.reyun.se.remote.config.unity.bridge;

public interface OnRemoteConfigReceivedAllDataForUnity {
    void onResultForUnity(String result);
}
