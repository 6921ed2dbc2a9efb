package com.reyun.solar.engine;

import com.reyun.solar.engine.infos.SettingInfo;
import com.reyun.solar.engine.region.lib.SolarEngineRegionPluginManager;
import com.reyun.solar.engine.utils.Objects;

/**
 * Base URLs (scheme, host, trailing "/") of the receiver and of the SDK log receiver. The stored
 * settings point them elsewhere; without settings the package type selects the defaults.
 */
public final class DomainNameManagement {

    public String getBaseDomainName() {
        SettingInfo settingInfo = Global.getInstance().getSettingInfo();
        if (Objects.isNotNull(settingInfo) && Objects.isNotEmpty(settingInfo.receiverDomain)) {
            return settingInfo.receiverDomain + "/";
        }
        return SolarEngineRegionPluginManager.getPackageType() == 1 ? "https://receiver.example/" : "https://vg-receiver.example/";
    }

    public String getRecordLogDomainName() {
        SettingInfo settingInfo = Global.getInstance().getSettingInfo();
        if (Objects.isNotNull(settingInfo) && Objects.isNotEmpty(settingInfo.receiverSDKLogDomain)) {
            return settingInfo.receiverSDKLogDomain + "/";
        }
        return SolarEngineRegionPluginManager.getPackageType() == 1 ? "https://receiver-log.example/" : "https://vg-receiver-log.example/";
    }
}
