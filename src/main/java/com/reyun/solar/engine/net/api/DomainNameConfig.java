/*
 * Supplies the endpoints the network layer calls. Full URLs are built by appending a fixed path to
 * the base or record-log domain from the domain-name management. The TCP host getters return one
 * of two fixed host names depending on whether the region plugin's package type is 1. The settings
 * URL comes from SettingDomainName.
 */
package com.reyun.solar.engine.net.api;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.region.lib.SolarEngineRegionPluginManager;

public final class DomainNameConfig {
    /**
     * The path switches between debugApi and api by the config's debug-model flag, so the same
     * call gives a different endpoint once debug mode changes.
     */
    public static String getReportServiceUrl() {
        return Global.getInstance().getDomainNameManagement().getBaseDomainName()
                + (Global.getInstance().getConfig().isDebugModel() ? "datareceiver/receive/v1/debugApi" : "datareceiver/receive/v1/api");
    }
    public static String getReportServiceHost() {
        if(SolarEngineRegionPluginManager.getPackageType() == 1) {
            return "tcp-gateway.example";
        } else {
            return "vg-tcp-gateway.example";
        }
    }

    public static String getDebugEventHost() {
        if(SolarEngineRegionPluginManager.getPackageType() == 1) {
            return "tcp-receiver.example";
        } else {
            return "vg-tcp-receiver.example";
        }
    }
    public static String getAttributionUrl() {
        return Global.getInstance().getDomainNameManagement().getBaseDomainName()
                + "receiver/api/sdk/attr/v2";
    }

    public static String getAttributionHost() {
        if(SolarEngineRegionPluginManager.getPackageType() == 1) {
            return "tcp-receiver.example";
        } else {
            return "vg-tcp-receiver.example";
        }
    }

    public static String getAttributionDomain() {
        return Global.getInstance().getDomainNameManagement().getBaseDomainName();
    }
    public static String getDelayDeeplinkUrl() {
        return Global.getInstance().getDomainNameManagement().getBaseDomainName()
                + "receiver/api/sdk/deeplink";
    }

    public static String getSettingUrl() {
        return SettingDomainName.getSettingUrl();
    }

    /**
     * Uses the separate record-log domain but always the non-debug api path, whatever the
     * debug-model flag says.
     */
    public static String getRecordLogServiceUrl() {
        return Global.getInstance().getDomainNameManagement().getRecordLogDomainName()  + "datareceiver/receive/v1/api";
    }
}
