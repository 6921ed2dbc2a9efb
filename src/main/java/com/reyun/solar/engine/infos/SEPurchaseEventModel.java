/*
 * Holds the fields of a purchase event as a mutable bean whose public fields are also reachable
 * through plain getters and setters, plus custom properties handed to the base model. A caller
 * either builds it empty and fills it through the setters, or passes every value at once to the
 * full constructor. No value is checked or defaulted, so unset strings stay null and unset numbers
 * stay zero.
 */
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SEPurchaseEventModel extends SEBaseEventModel{

    /**
     * Public fields, so code that writes them directly skips the setters.
     */
    public String orderId;
    public double payAmount;
    public String currencyType;
    public String payType;
    public String productId;
    public String productName;
    public int productNum;
    public int payStatus;
    public String failReason;

    public SEPurchaseEventModel() {
        super();
    }
    /**
     * Fields are stored exactly as passed, with no checks; the implicit super() runs first, then
     * the properties go to the base class through setCustomProperties.
     */
    public SEPurchaseEventModel(String orderId, double payAmount, String currencyType, String payType, String productId, String productName, int productNum, int payStatus, String failReason, JSONObject properties) {
        this.orderId = orderId;
        this.payAmount = payAmount;
        this.currencyType = currencyType;
        this.payType = payType;
        this.productId = productId;
        this.productName = productName;
        this.productNum = productNum;
        this.payStatus = payStatus;
        this.failReason = failReason;
        this.setCustomProperties(properties);
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public String getFailReason() {
        return failReason;
    }

    public String getOrderId() {
        return orderId;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getPayType() {
        return payType;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    /**
     * Lists the nine purchase fields but not the custom properties; string fields are quoted, and
     * a null prints as the text null, so a null orderId gives orderId='null'.
     */
    @Override
    public String toString() {
        return "SEPurchaseEventModel{" +
                "orderId='" + orderId + '\'' +
                ", payAmount=" + payAmount +
                ", currencyType='" + currencyType + '\'' +
                ", payType='" + payType + '\'' +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productNum=" + productNum +
                ", payStatus=" + payStatus +
                ", failReason='" + failReason + '\'' +
                '}';
    }
}
