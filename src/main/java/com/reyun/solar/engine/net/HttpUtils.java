/*
 * Static helpers that build a loader for a request and route a response to a SeCallBack.
 * createDefaultLoader validates the request, then returns a UrlConnectionLoader.
 * processResponseAsync sorts the result into one of three paths: a null response, a response with
 * a 2xx code, or any other code.
 */
package com.reyun.solar.engine.net;

public class HttpUtils {

    public static final String TAG = "SolarEngineSDK.HttpUtils";

    public HttpUtils() {
    }

    /**
     * Fails fast with IllegalArgumentException on a null request rather than building a loader.
     */
    public static IHttpLoader createDefaultLoader(SeRequest request) {
        checkRequest(request);
        return new UrlConnectionLoader(request);
    }

    public static void processResponseAsync(SeRequest request, SeResponse response, SeCallBack callBack) {
        // A null response becomes onFailed with SeResponse.createEmpty(), code -1. A 2xx code goes
        // to onSuccess, and any other code, including negative ones, goes to onFailed with the
        // original response.
        if (null != response) {
            if (response.isSuccessful()) {
                processResponseSuccess(request, response, callBack);
            } else {
                processResponseFailed(request, response, callBack);
            }
        } else {
            processResponseNull(request, callBack);
        }
    }

    public static void checkRequest(SeRequest request) {
        if (null == request) {
            throw new IllegalArgumentException("The request argument is null");
        }
    }

    public static void processResponseNull(SeRequest request, SeCallBack callBack) {
        callBack.onFailed(request, SeResponse.createEmpty());
    }

    public static void processResponseFailed(SeRequest request, SeResponse response, SeCallBack callBack) {
        callBack.onFailed(request, response);
    }

    public static void processResponseSuccess(SeRequest request, SeResponse response, SeCallBack callBack) {
        callBack.onSuccess(request, response);
    }

}
