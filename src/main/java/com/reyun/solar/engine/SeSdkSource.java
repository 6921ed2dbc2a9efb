package com.reyun.solar.engine;

/**
 * The wrapper SDK that embeds this one; sent as the _sdk_type and _sub_lib_version headers.
 */
public class SeSdkSource {

    public final String sdkType;
    public final String subLibVersion;

    public SeSdkSource(String sdkType, String subLibVersion) {
        this.sdkType = sdkType;
        this.subLibVersion = subLibVersion;
    }

    @Override
    public String toString() {
        return "SeSdkSource{sdkType='" + sdkType + "', subLibVersion='" + subLibVersion + "'}";
    }
}
