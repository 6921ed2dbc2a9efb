package com.reyun.solar.engine.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * Device facts only readable with phone permissions.
 */
public final class CNOsUtil {

    /**
     * The IMEI of the SIM slot, or "" without the permission or the hardware.
     */
    public static String getIMEI(Context context, int slotIndex) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephonyManager.getImei(slotIndex);
            return imei == null ? "" : imei;
        } catch (Throwable e) {
            return "";
        }
    }
}
