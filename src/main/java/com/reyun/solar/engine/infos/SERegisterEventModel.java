/*
 * Holds a register event's type and status strings on top of the base model's custom properties,
 * filled either through the full constructor or through the setters.
 */
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SERegisterEventModel extends SEBaseEventModel {

    public String regType;
    public String status;

    public SERegisterEventModel() {
        super();
    }

    /**
     * The type argument is stored in regType, and the properties go to the base class.
     */
    public SERegisterEventModel(String type, String status, JSONObject properties) {
        this.regType = type;
        this.status = status;
        this.setCustomProperties(properties);
    }

    public String getRegType() {
        return this.regType;
    }
    public String getStatus() {
        return this.status;
    }

    public void setRegType(String type) {
        this.regType = type;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SERegisterEventModel{" +
                "regType='" + regType + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
