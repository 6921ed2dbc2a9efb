package com.reyun.solar.engine.unity.bridge;

/**
 * Receives the attribution result: code 0 with the attribution as JSON text (or a message when it
 * is null), else the SDK's error code with null data. Unity implements it.
 */
public interface OnAttributionReceivedDataForUnity {

    void onResultForUnity(int code, String data);
}
