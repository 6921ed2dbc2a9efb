/*
 * Carries one ad impression: where it was served, what it earned and whether it rendered, with
 * custom properties kept by the base class. The empty constructor leaves the strings null, the
 * numbers 0 and isRenderSuccess false, and the setters fill fields one at a time. The full
 * constructor sets all eight fields, then hands the custom properties to the base setter.
 */
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

/**
 * Ad impression (revenue) event payload.
 */
public class SEAdImpEventModel extends SEBaseEventModel {

    public String adNetworkPlatform;
    public String mediationPlatform;
    public int adType;
    public String adNetworkAppID;
    public String adNetworkADID;
    /**
     * Stored as given. Neither ecpm nor the free-text currencyType is checked here.
     */
    public double ecpm;
    public String currencyType;
    public boolean isRenderSuccess;

    public SEAdImpEventModel() {
        super();
    }

    public SEAdImpEventModel(String adNetworkPlatform, String mediationPlatform, int adType, String adNetworkAppID,
                             String adNetworkADID, double ecpm, String currencyType, boolean isRenderSuccess,
                             JSONObject customProperties) {
        this.adNetworkPlatform = adNetworkPlatform;
        this.mediationPlatform = mediationPlatform;
        this.adType = adType;
        this.adNetworkAppID = adNetworkAppID;
        this.adNetworkADID = adNetworkADID;
        this.ecpm = ecpm;
        this.currencyType = currencyType;
        this.isRenderSuccess = isRenderSuccess;
        this.setCustomProperties(customProperties);
    }

    public String getAdNetworkPlatform() {
        return adNetworkPlatform;
    }

    public String getMediationPlatform() {
        return mediationPlatform;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdNetworkAppID() {
        return adNetworkAppID;
    }

    public String getAdNetworkADID() {
        return adNetworkADID;
    }

    public double getEcpm() {
        return ecpm;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    /**
     * The getter shares the field's name, and the setter is setRenderSuccess. By the JavaBeans
     * convention, this pair forms a single property named renderSuccess.
     */
    public boolean isRenderSuccess() {
        return isRenderSuccess;
    }

    public void setAdNetworkPlatform(String adNetworkPlatform) {
        this.adNetworkPlatform = adNetworkPlatform;
    }

    public void setMediationPlatform(String mediationPlatform) {
        this.mediationPlatform = mediationPlatform;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdNetworkAppID(String adNetworkAppID) {
        this.adNetworkAppID = adNetworkAppID;
    }

    public void setAdNetworkADID(String adNetworkADID) {
        this.adNetworkADID = adNetworkADID;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setRenderSuccess(boolean renderSuccess) {
        isRenderSuccess = renderSuccess;
    }

    /**
     * Lists all eight fields but not the custom properties.
     */
    @Override
    public String toString() {
        return "SEAdImpEventModel{adNetworkPlatform='" + adNetworkPlatform + "', mediationPlatform='" + mediationPlatform
                + "', adType=" + adType + ", adNetworkAppID='" + adNetworkAppID + "', adNetworkADID='" + adNetworkADID
                + "', ecpm=" + ecpm + ", currencyType='" + currencyType + "', isRenderSuccess=" + isRenderSuccess + '}';
    }
}
