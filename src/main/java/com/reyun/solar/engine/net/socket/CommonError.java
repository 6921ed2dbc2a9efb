package com.reyun.solar.engine.net.socket;

/**
 * Failure of one socket exchange: 504 for a timeout, -1 for any other failure.
 */
public class CommonError {

    public final int errorCode;
    public final Object networkResponse;

    public CommonError(int errorCode, Object networkResponse) {
        this.errorCode = errorCode;
        this.networkResponse = networkResponse;
    }
}
