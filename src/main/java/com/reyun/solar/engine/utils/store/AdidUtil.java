package com.reyun.solar.engine.utils.store;

import android.content.Context;

import com.reyun.solar.engine.Global;

/**
 * Loads the stored Google advertising id (set with setGaid) into the device info.
 */
public final class AdidUtil {

    public static void reloadAdId(Context context) {
        Global.getInstance().getDeviceInfo().setAdid(SPUtils.getString("adid", ""));
    }
}
