package com.reyun.solar.engine;

public class SolarEngineVersion {
    public static final String VERSION_NAME = "1.2.9.0";

    public static final int VERSION_CODE = getVersionCode();

    public static int getVersionCode() {
        return Integer.parseInt(VERSION_NAME.replaceAll("[^0-9]",""));
    }
}
