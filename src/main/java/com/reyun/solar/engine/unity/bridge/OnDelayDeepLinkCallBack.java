package com.reyun.solar.engine.unity.bridge;

/**
 * Receives the delayed deep link: code 0 with the server's data as JSON text, else the error code
 * with "". Unity implements it.
 */
public interface OnDelayDeepLinkCallBack {

    void onReceived(int code, String data);
}
