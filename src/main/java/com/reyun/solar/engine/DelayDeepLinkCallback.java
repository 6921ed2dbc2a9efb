/*
 * Receives a delayed deep link: a JSON result on success, an int code on failure.
 */
package com.reyun.solar.engine;

import org.json.JSONObject;

/**
 * 延时深链回调
 */
public interface DelayDeepLinkCallback {

    void onReceivedSuccess(JSONObject result);

    void onReceivedFailed(int code);
}
