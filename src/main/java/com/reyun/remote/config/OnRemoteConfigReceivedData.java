package com.reyun.remote.config;

/**
 * Receives one remote config value, or null for an unknown key.
 */
public interface OnRemoteConfigReceivedData {
    void onResult(Object value);
}
