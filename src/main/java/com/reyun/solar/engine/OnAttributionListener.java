package com.reyun.solar.engine;

import org.json.JSONObject;

/**
 * 归因结果回调: success with the attribution data, or a failure code (1001, 1002, 1004).
 */
public interface OnAttributionListener {

    void onAttributionSuccess(JSONObject attribution);

    void onAttributionFail(int errorCode);
}
