package com.reyun.solar.engine.region.lib;

import com.reyun.solar.engine.BuildConfig;

/**
 * Package type of this build: 1 for the "china" flavour, 2 otherwise.
 */
public final class SolarEngineRegionPluginManager {

    public static int getPackageType() {
        return "china".equals(BuildConfig.FLAVOR) ? 1 : 2;
    }
}
