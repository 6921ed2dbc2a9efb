package com.reyun.solar.engine;

import com.reyun.solar.engine.infos.SettingInfo;

/**
 * Sends the settings and attribution requests over TCP while the settings enable it and TCP has
 * not failed three times, else over HTTP.
 */
public final class NetworkRequestManager {

    private NetworkRequestManager() {
    }

    public static final class ClassHolder {
        public static final NetworkRequestManager INSTANCE = new NetworkRequestManager();
    }

    public static NetworkRequestManager getInstance() {
        return ClassHolder.INSTANCE;
    }

    private boolean isTcpEnabled() {
        return Global.getInstance().getSettingInfo().enableTcp == SettingInfo.ENABLE_TCP;
    }

    public void sendSettingRequest() {
        if (isTcpEnabled() && TcpRequestManager.getInstance().isSettingCanUseTcp) {
            TcpRequestManager.getInstance().sendSettingRequest();
        } else {
            HttpRequestManager.getInstance().sendSettingRequest();
        }
    }

    public void sendAttrRequest() {
        if (isTcpEnabled() && TcpRequestManager.getInstance().isAttrCanUseTcp) {
            TcpRequestManager.getInstance().sendAttrRequest();
        } else {
            HttpRequestManager.getInstance().sendAttrRequest();
        }
    }
}
