package com.reyun.remote.config;

/**
 * Receives a typed remote config result, such as every value as one JSONObject.
 */
public interface OnRemoteConfigReceivedGenericsData<T> {
    void onResult(T value);
}
