package com.reyun.solar.engine.unity.bridge;

/**
 * Receives an opened deep link: code 0 with {"sedpLink","turlId","from","customParams"} as JSON
 * text, else the error code with "". Unity implements it.
 */
public interface OnDeepLinkCallBack {

    void onReceived(int code, String data);
}
