/*
 * Callbacks for a socket exchange; SocketManager.send calls only onSuccess or onError, one of them
 * per exchange, from its worker thread.
 */
package com.reyun.solar.engine.net.socket;

/**
 * Progress and outcome of one socket exchange.
 */
public interface IListener {

    void onPreExecute();

    void onNetworking();

    void onSuccess(Response response);

    void onError(CommonError error);

    void onProgressChange(long fileSize, long downloadedSize);

    void onCancel();

    void onFinish();

    void onRetry();
}
