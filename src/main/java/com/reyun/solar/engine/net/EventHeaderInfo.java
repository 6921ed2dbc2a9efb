/*
 * Four string fields that a SeRequest carries through addEventHeaderInfo.
 */
package com.reyun.solar.engine.net;

public class EventHeaderInfo {

    public  String appKey;

    public  String libVersion;

    public  String subLibVersion;

    public  String sdkType;
}
