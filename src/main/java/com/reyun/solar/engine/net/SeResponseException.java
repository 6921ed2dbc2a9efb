/*
 * An IOException that also keeps a multi-line summary of the message, HTTP code and network flag
 * in errorMsg, and logs that summary when it is built, if debug is on.
 */
package com.reyun.solar.engine.net;

import com.reyun.solar.engine.Global;

import java.io.IOException;

public class SeResponseException extends IOException {

    public static final String TAG = "SolarEngineSDK.SeResponseException";

    public String errorMsg;

    public SeResponseException(String message, int httpCode, boolean isHasNetWork) {
        // The superclass gets only the plain message, so getMessage() and getErrorMsg() return
        // different text.
        super(message);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ErrorMessage = ").append(message).append("\n")
                .append("ErrorHttpCode = ").append(httpCode).append("\n")
                .append("IsHasNet = ").append("\n")
                .append(isHasNetWork);
        errorMsg = stringBuilder.toString();
        // With debug off nothing is logged.
        if (!Global.getInstance().isDebug()) {
            return;
        }
        Global.getInstance().getLogger().logError(TAG, "SeResponseException -------- " + stringBuilder.toString());
    }

    /**
     * 返回错误消息
     */
    public String getErrorMsg() {
        return errorMsg;
    }
}
