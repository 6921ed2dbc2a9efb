package com.reyun.solar.engine.utils.store;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.Objects;

import org.json.JSONObject;

/**
 * Pushes id and property changes to the page of the bridged WebView (the system one or an X5
 * one, reached by reflection). Changes are sent as a call of window.SolarEngineJsBridge, on the
 * main thread.
 */
public final class NativeInteractiveH5Util {

    public static final String JS_BRIDGE = "SolarEngineJsBridge";

    public static volatile Object webView;

    public static void setNativeJsBridge(WebView nativeWebView) {
        webView = nativeWebView;
    }

    public static void setX5JsBridge(Object x5WebView) {
        webView = x5WebView;
    }

    public static void notifyJsDataChange(String key, String value) {
        callJs("onDataChange", key, value);
    }

    public static void notifyJsPropertiesDataChange(String key, String value) {
        callJs("onPropertiesDataChange", key, value);
    }

    private static void callJs(String function, String key, String value) {
        final Object target = webView;
        if (Objects.isNull(target)) {
            return;
        }
        final String script = "javascript:window." + JS_BRIDGE + "&&window." + JS_BRIDGE + "." + function + "("
                + JSONObject.quote(key) + "," + JSONObject.quote(value) + ")";
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                target.getClass().getMethod("loadUrl", String.class).invoke(target, script);
            } catch (Exception e) {
                Global.getInstance().getLogger().logError(e);
            }
        });
    }
}
