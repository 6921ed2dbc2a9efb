/*
 * A lazily created singleton that starts requests. enqueue first checks connectivity, then creates
 * the default loader and starts its asynchronous load with the caller's callback.
 */
package com.reyun.solar.engine.net;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.store.Util;

public class SeHttpClient {

    public static final String TAG = "SolarEngineSDK.SeHttpClient";

    public static volatile SeHttpClient ourInstance;

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to threads
     * that skip the synchronized block.
     */
    public static SeHttpClient getInstance() {
        if (ourInstance == null) {
            synchronized (SeHttpClient.class) {
                if (ourInstance == null) {
                    ourInstance = new SeHttpClient();
                }
            }
        }
        return ourInstance;
    }

    public boolean enqueue(SeRequest request, SeCallBack callBack) {

        // With no connection, it returns false without ever calling the callback, so the caller
        // must handle that case itself.
        if (!Util.checkInternet(Global.getInstance().getContext())) {
            return false;
        }

        // A null request throws IllegalArgumentException here, before any load starts.
        IHttpLoader loader = HttpUtils.createDefaultLoader(request);

        loader.asyncLoad(callBack);

        return true;
    }

}
