package com.reyun.se.remote.config.unity.bridge;

public class SeRemoteConfigUntiyBridgeVersion {

    public static final String VERSION_NAME = "1.0.3.0";

    public static final int VERSION_CODE = getVersionCode();

    private static int getVersionCode() {

        return Integer.parseInt(VERSION_NAME.replaceAll("[^0-9]", ""));
    }
}
