/* Part of the OAID plug-in stand-in (see GetOaidManager): told when the device's OAID changes. */
package com.reyun.plugin.oaid;

public interface OaidObserver {
    void onOaidChanged(String oaid);
}
