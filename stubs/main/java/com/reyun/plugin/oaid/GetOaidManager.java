/*
 * Stand-in for the OAID plug-in (com.reyun.plugin.oaid), a device service that can't be had here.
 * It answers the stand-in device's OAID when the device has one, else reports failure, and tells
 * its observers when that OAID changes.
 */
package com.reyun.plugin.oaid;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GetOaidManager {
    private static final GetOaidManager INSTANCE = new GetOaidManager();
    private static volatile String deviceOaid;
    private final List<OaidObserver> observers = new CopyOnWriteArrayList<>();

    public static GetOaidManager getInstance() {
        return INSTANCE;
    }

    /** The stand-in device's OAID; null when the device has none. */
    public static void setDeviceOaid(String oaid) {
        deviceOaid = oaid;
        if (oaid != null) {
            for (OaidObserver observer : INSTANCE.observers) {
                observer.onOaidChanged(oaid);
            }
        }
    }

    public void doGetOaid(Context context, OaidResultCallback callback) {
        String oaid = deviceOaid;
        if (oaid == null || oaid.isEmpty()) {
            callback.doGetFailed("this device offers no OAID");
        } else {
            callback.doGetSuccess(new OaidInfo(oaid));
        }
    }

    public void registerObserver(OaidObserver observer) {
        observers.add(observer);
    }
}
