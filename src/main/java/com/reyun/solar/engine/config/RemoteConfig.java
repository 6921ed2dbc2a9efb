/*
 * Holds a single remote-config enable flag, which stays false until setEnable(true) is called.
 */
package com.reyun.solar.engine.config;

/**
 * Remote-config switch, passed in with SolarEngineConfig.Builder.withRemoteConfig.
 */
public class RemoteConfig extends BaseConfig {

    public boolean enable;

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
