/*
 * Holds an attribution's network and sub-channel, the id and name of its ad account, campaign,
 * offer and creative, and the attribution platform, with custom properties kept by the base class.
 * The empty constructor leaves all eleven strings null for the setters to fill. The full
 * constructor takes them in field order and then passes the properties to setCustomProperties.
 * Each getter and setter maps one to one onto a field.
 */
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

/**
 * Attribution event payload: where the install came from.
 */
public class SEAttrEventModel extends SEBaseEventModel {

    /**
     * Every field is a plain public String, and nothing here checks for null or empty values.
     */
    public String adNetwork;
    public String subChannel;
    /**
     * Ids and names come in pairs for account, campaign, offer and creative. Each is set on its
     * own, so a name can be present without its id.
     */
    public String adAccountId;
    public String adAccountName;
    public String adCampaignId;
    public String adCampaignName;
    public String adOfferId;
    public String adOfferName;
    public String adCreativeId;
    public String adCreativeName;
    public String attributionPlatform;

    public SEAttrEventModel() {
        super();
    }

    /**
     * The arguments come in field order. Since all eleven are Strings, swapping two of them still
     * compiles and goes unnoticed.
     */
    public SEAttrEventModel(String adNetwork, String subChannel, String adAccountId, String adAccountName,
                            String adCampaignId, String adCampaignName, String adOfferId, String adOfferName,
                            String adCreativeId, String adCreativeName, String attributionPlatform,
                            JSONObject customProperties) {
        this.adNetwork = adNetwork;
        this.subChannel = subChannel;
        this.adAccountId = adAccountId;
        this.adAccountName = adAccountName;
        this.adCampaignId = adCampaignId;
        this.adCampaignName = adCampaignName;
        this.adOfferId = adOfferId;
        this.adOfferName = adOfferName;
        this.adCreativeId = adCreativeId;
        this.adCreativeName = adCreativeName;
        this.attributionPlatform = attributionPlatform;
        // The custom properties go through the base-class setter only after every field is set.
        this.setCustomProperties(customProperties);
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getSubChannel() {
        return subChannel;
    }

    public String getAdAccountId() {
        return adAccountId;
    }

    public String getAdAccountName() {
        return adAccountName;
    }

    public String getAdCampaignId() {
        return adCampaignId;
    }

    public String getAdCampaignName() {
        return adCampaignName;
    }

    public String getAdOfferId() {
        return adOfferId;
    }

    public String getAdOfferName() {
        return adOfferName;
    }

    public String getAdCreativeId() {
        return adCreativeId;
    }

    public String getAdCreativeName() {
        return adCreativeName;
    }

    public String getAttributionPlatform() {
        return attributionPlatform;
    }

    public void setAdNetwork(String adNetwork) {
        this.adNetwork = adNetwork;
    }

    public void setSubChannel(String subChannel) {
        this.subChannel = subChannel;
    }

    public void setAdAccountId(String adAccountId) {
        this.adAccountId = adAccountId;
    }

    public void setAdAccountName(String adAccountName) {
        this.adAccountName = adAccountName;
    }

    public void setAdCampaignId(String adCampaignId) {
        this.adCampaignId = adCampaignId;
    }

    public void setAdCampaignName(String adCampaignName) {
        this.adCampaignName = adCampaignName;
    }

    public void setAdOfferId(String adOfferId) {
        this.adOfferId = adOfferId;
    }

    public void setAdOfferName(String adOfferName) {
        this.adOfferName = adOfferName;
    }

    public void setAdCreativeId(String adCreativeId) {
        this.adCreativeId = adCreativeId;
    }

    public void setAdCreativeName(String adCreativeName) {
        this.adCreativeName = adCreativeName;
    }

    public void setAttributionPlatform(String attributionPlatform) {
        this.attributionPlatform = attributionPlatform;
    }

    /**
     * Covers all eleven fields, each in quotes, but leaves out the custom properties. A null field
     * prints as the quoted text null, for example adNetwork='null'.
     */
    @Override
    public String toString() {
        return "SEAttrEventModel{adNetwork='" + adNetwork
                + "', subChannel='" + subChannel
                + "', adAccountId='" + adAccountId
                + "', adAccountName='" + adAccountName
                + "', adCampaignId='" + adCampaignId
                + "', adCampaignName='" + adCampaignName
                + "', adOfferId='" + adOfferId
                + "', adOfferName='" + adOfferName
                + "', adCreativeId='" + adCreativeId
                + "', adCreativeName='" + adCreativeName
                + "', attributionPlatform='" + attributionPlatform + "'}";
    }
}
