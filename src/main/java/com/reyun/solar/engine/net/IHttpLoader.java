/*
 * Runs a request either in the background, reporting to a SeCallBack, or synchronously, returning
 * a SeResponse.
 */
package com.reyun.solar.engine.net;

import java.io.IOException;

public interface IHttpLoader {

    void asyncLoad(SeCallBack callBack);

    SeResponse syncLoad() throws IOException;
}
