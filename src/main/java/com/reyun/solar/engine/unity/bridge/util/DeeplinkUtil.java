/*
 * Adapts the SDK's deep link and delayed deep link callbacks into Unity callbacks that take an int
 * code and a string. Each setter wraps the Unity callback in an SDK callback and registers it
 * through SolarEngineManager; a null Unity callback makes the setter do nothing, so nothing is
 * registered. Results arrive as JSON text, and every error path sends an empty string instead of
 * null.
 */
package com.reyun.solar.engine.unity.bridge.util;

import android.text.TextUtils;

import com.reyun.solar.engine.DeepLinkCallBack;
import com.reyun.solar.engine.DelayDeepLinkCallback;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.DeeplinkInfo;
import com.reyun.solar.engine.unity.bridge.OnDeepLinkCallBack;
import com.reyun.solar.engine.unity.bridge.OnDelayDeepLinkCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeeplinkUtil {

    public static void setDeepLinkCallBack(OnDeepLinkCallBack callBack) {
        if (callBack != null) {
            // 为 Unity 层提供数据回调。
            DeepLinkCallBack deepLinkCallBack = new DeepLinkCallBack() {

                @Override
                public void onReceived(int errorCode, DeeplinkInfo deeplinkInfo) {
                    // 将深度链接信息转换为 JSON 字符串传给 Unity。

                    JSONObject jsonObject = new JSONObject();
                    // JSON is built only when the code is 0 and info is present; otherwise the SDK
                    // code is passed on with "". For example, code 0 with null info reaches Unity
                    // as (0, "").
                    if (errorCode == 0 && deeplinkInfo != null) {
                        try {

                            // These keys are camelCase, unlike the snake_case keys the delayed
                            // callback forwards.
                            jsonObject.put("sedpLink", deeplinkInfo.sedpLink);
                            jsonObject.put("turlId", deeplinkInfo.turlId);
                            jsonObject.put("from", deeplinkInfo.from);
                            jsonObject.put("customParams", deeplinkInfo.customParams);

                            callBack.onReceived(errorCode, jsonObject.toString());
                        } catch (JSONException e) {
                            // Here errorCode is already 0, so a serialization failure reaches
                            // Unity as success with an empty string.
                            callBack.onReceived(errorCode, "");
                        }
                    } else {
                        callBack.onReceived(errorCode, "");
                    }
                }
            };

            SolarEngineManager.getInstance().setDeepLinkCallback(deepLinkCallBack);
        }
    }

    public static void setDelayDeepLinkCallBack(OnDelayDeepLinkCallBack callBack) {
        if (callBack != null) {
            DelayDeepLinkCallback delayDeepLinkCallback = new DelayDeepLinkCallback() {
                @Override
                public void onReceivedSuccess(JSONObject deeplinkParams) {
                    if (deeplinkParams != null) {
                        try {
                            Map<String, String> linkdata = new HashMap<>();
                            // optString returns "" for absent keys, so the isEmpty checks skip
                            // missing fields.
                            String sedpUrlscheme = deeplinkParams.optString("sedp_urlscheme");
                            if (!TextUtils.isEmpty(sedpUrlscheme)) {
                                linkdata.put("sedpUrlscheme", sedpUrlscheme);
                            }
                            String sedpLink = deeplinkParams.optString("sedp_link");
                            if (!TextUtils.isEmpty(sedpLink)) {
                                linkdata.put("sedpLink", sedpLink);
                            }
                            String turlId = deeplinkParams.optString("turl_id");
                            if (!TextUtils.isEmpty(turlId)) {
                                linkdata.put("turlId", turlId);
                            }
                            // Unity receives the SDK's raw JSON with its original snake_case keys
                            // such as sedp_link and turl_id, not the names used in linkdata.
                            callBack.onReceived(0, deeplinkParams.toString());
                        } catch (Exception e) {
                            // Any exception while reading the params, like null params below, is
                            // reported with the fixed code 1101 and an empty string.
                            callBack.onReceived(1101, "");
                        }
                    } else {
                        callBack.onReceived(1101, "");
                    }
                }

                @Override
                public void onReceivedFailed(int errorCode) {
                    // On failure the SDK's own error code is passed through unchanged.
                    callBack.onReceived(errorCode, "");
                }
            };

            SolarEngineManager.getInstance().setDelayDeepLinkCallback(delayDeepLinkCallback);
        }
    }
}
