/*
 * Carries an order event: the order id, the paid amount as a double, currency type, pay type and
 * status, plus custom properties kept in the base model. Every value is stored as given and
 * unchecked, so any range or format rule must be applied by whoever reads the model.
 */
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SEOrderEventModel extends SEBaseEventModel {

    public String orderId;
    /**
     * A primitive double, so a model built with the empty constructor reports 0.0, not null, until
     * setPayAmount is called.
     */
    public double payAmount;
    public String currencyType;
    public String payType;
    public String status;

    public SEOrderEventModel() {
        super();
    }

    /**
     * Arguments map one to one onto the fields in the listed order; custom properties go to the
     * inherited field.
     */
    public SEOrderEventModel(String orderId, double payAmount, String currencyType, String payType, String status,
                             JSONObject customProperties) {
        this.orderId = orderId;
        this.payAmount = payAmount;
        this.currencyType = currencyType;
        this.payType = payType;
        this.status = status;
        this.setCustomProperties(customProperties);
    }

    public String getOrderId() {
        return orderId;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public String getPayType() {
        return payType;
    }

    public String getStatus() {
        return status;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SEOrderEventModel{orderId='" + orderId + "', payAmount=" + payAmount + ", currencyType='" + currencyType
                + "', payType='" + payType + "', status='" + status + "'}";
    }
}
