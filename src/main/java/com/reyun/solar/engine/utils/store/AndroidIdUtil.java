package com.reyun.solar.engine.utils.store;

import android.content.Context;
import android.provider.Settings;

/**
 * The device's Android ID, or "" when it can't be read.
 */
public final class AndroidIdUtil {

    public static String getAndroidID(Context context) {
        try {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return androidId == null ? "" : androidId;
        } catch (Exception e) {
            return "";
        }
    }
}
