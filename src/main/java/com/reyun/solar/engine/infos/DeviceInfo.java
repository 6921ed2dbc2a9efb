/*
 * A plain mutable bean with public fields, so values can be set through the setters or directly.
 * Nothing here validates or synchronizes them, and the last write wins.
 */
package com.reyun.solar.engine.infos;

/**
 * Device ids and facts gathered at initialisation; kept in memory only.
 */
public class DeviceInfo {

    /**
     * distinctId and distinctIdType are set separately, and nothing here keeps the pair in step.
     */
    public String distinctId;
    public int distinctIdType;
    public String uuid;
    public String androidId;
    public String ua;
    public String imei;
    public String imei2;
    public String oaid;
    public String adid;
    public String manufacturer;
    public String osVersion;
    public String deviceModel;
    public String turlId;
    /**
     * These three flags start as false. They have setters but no getters, so they are read through
     * the public fields.
     */
    public boolean savedInstallReferrer;
    public boolean saveAdid;
    public boolean saveOaid;
    /**
     * Kept as a String, not a boolean, and only a setter is provided.
     */
    public String oaidLimitSolarEngineState;
    /**
     * Starts at 0. The setter is named setGetOaidDuration because the field name itself begins
     * with get.
     */
    public long getOaidDuration;
    /**
     * Starts at 0. Only the field and its setter are given.
     */
    public int oaidAttempt;

    public String getDistinctId() {
        return distinctId;
    }

    public void setDistinctId(String distinctId) {
        this.distinctId = distinctId;
    }

    public int getDistinctIdType() {
        return distinctIdType;
    }

    public void setDistinctIdType(int distinctIdType) {
        this.distinctIdType = distinctIdType;
    }

    /**
     * The uuid accessors are spelled getUUID and setUUID, not getUuid.
     */
    public String getUUID() {
        return uuid;
    }

    public void setUUID(String uuid) {
        this.uuid = uuid;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getImei2() {
        return imei2;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }


    public void setTurlId(String turlId) {
        this.turlId = turlId;
    }

    public void setSavedInstallReferrer(boolean savedInstallReferrer) {
        this.savedInstallReferrer = savedInstallReferrer;
    }

    public void setSaveAdid(boolean saveAdid) {
        this.saveAdid = saveAdid;
    }

    public void setSaveOaid(boolean saveOaid) {
        this.saveOaid = saveOaid;
    }


    public void setOaidLimitSolarEngineState(String oaidLimitSolarEngineState) {
        this.oaidLimitSolarEngineState = oaidLimitSolarEngineState;
    }


    public void setGetOaidDuration(long getOaidDuration) {
        this.getOaidDuration = getOaidDuration;
    }


    public void setOaidAttempt(int oaidAttempt) {
        this.oaidAttempt = oaidAttempt;
    }
}
