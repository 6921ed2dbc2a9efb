/*
 * Carries an ad click: the ad platform, mediation platform, ad type and network ad id, with custom
 * properties kept by the base class. The no-argument constructor leaves the strings null and
 * adType 0. The full constructor sets all four fields and then passes the properties to
 * setCustomProperties.
 */
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SEAdClickEventModel extends SEBaseEventModel {

    public String adPlatform;
    public String mediationPlatform;
    /**
     * An int code. No range is checked here.
     */
    public int adType;
    public String adNetworkADID;

    public SEAdClickEventModel() {
        super();
    }

    public SEAdClickEventModel(String adPlatform, String mediationPlatform, int adType, String adNetworkADID,
                               JSONObject customProperties) {
        this.adPlatform = adPlatform;
        this.mediationPlatform = mediationPlatform;
        this.adType = adType;
        this.adNetworkADID = adNetworkADID;
        this.setCustomProperties(customProperties);
    }

    public String getAdPlatform() {
        return adPlatform;
    }

    public String getMediationPlatform() {
        return mediationPlatform;
    }

    public int getAdType() {
        return adType;
    }

    public String getAdNetworkADID() {
        return adNetworkADID;
    }

    public void setAdPlatform(String adPlatform) {
        this.adPlatform = adPlatform;
    }

    public void setMediationPlatform(String mediationPlatform) {
        this.mediationPlatform = mediationPlatform;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setAdNetworkADID(String adNetworkADID) {
        this.adNetworkADID = adNetworkADID;
    }

    /**
     * The custom properties are left out of this text.
     */
    @Override
    public String toString() {
        return "SEAdClickEventModel{adPlatform='" + adPlatform + "', mediationPlatform='" + mediationPlatform
                + "', adType=" + adType + ", adNetworkADID='" + adNetworkADID + "'}";
    }
}
