/*
 * Decides whether the device may send events. A connection is required, and a 2G mobile link
 * blocks reporting unless the local config or the server settings enable 2G reporting.
 */
package com.reyun.solar.engine.utils.store;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.utils.Objects;

public final class NetworkUtils {

    public static boolean isCanConnectionNetWork(Context context) {
        return Util.checkInternet(context);
    }

    /**
     * Connected, and not on a 2G network unless the config or the settings allow 2G reporting.
     */
    public static boolean isCanReportingEvent(Context context) {
        if (!Util.checkInternet(context)) {
            return false;
        }
        // The config check short-circuits, so the settings flag, where 1 allows 2G, is read only
        // when the config does not enable it.
        boolean allow2G = Global.getInstance().getConfig().isEnable2GReporting()
                || Global.getInstance().getSettingInfo().isEnable2GReporting == 1;
        return allow2G || !is2G(context);
    }

    private static boolean is2G(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = Objects.isNull(connectivityManager) ? null : connectivityManager.getActiveNetworkInfo();
        // Wi-Fi or any other non-mobile link never counts as 2G, and neither does a missing active
        // network.
        if (Objects.isNull(networkInfo) || networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        // Only these five subtypes count as 2G; 3G, LTE and unknown subtypes fall to default and
        // allow reporting.
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return true;
            default:
                return false;
        }
    }
}
