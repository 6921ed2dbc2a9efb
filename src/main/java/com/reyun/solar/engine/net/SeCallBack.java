/*
 * Receives a request's outcome; onFailed may get a made-up response, such as the code -1 one from
 * HttpUtils.
 */
package com.reyun.solar.engine.net;

public interface SeCallBack {

    void onFailed(SeRequest request, SeResponse response);

    void onSuccess(SeRequest request, SeResponse response);

}
