/*
 * doPreInit() logs the app key at debug level, then opens the SDK database through SeDbManager
 * with the stored context. Global.initialize() makes the same initDatabase call.
 */
package com.reyun.solar.engine;

import android.content.Context;

import com.reyun.solar.engine.db.SeDbManager;

/**
 * Pre-initialisation: opens the event store early, before initialize collects any device data.
 */
public class PreInitManager {

    public final Context context;
    public final String preInitAppKey;

    public PreInitManager(Context context, String preInitAppKey) {
        this.context = context;
        this.preInitAppKey = preInitAppKey;
    }

    public void doPreInit() {
        Global.getInstance().getLogger().logDebug(SolarEngineManager.TAG, "preInit: appkey = " + preInitAppKey);
        SeDbManager.getInstance().initDatabase(context);
    }
}
