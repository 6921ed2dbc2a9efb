/*
 * Carries a login event: a login type and a status string, with custom properties held in the base
 * model, all stored exactly as given, with no check or default.
 */
package com.reyun.solar.engine.infos;

import org.json.JSONObject;

public class SELoginEventModel extends SEBaseEventModel {

    public String loginType;
    public String status;

    public SELoginEventModel() {
        super();
    }

    /**
     * A null custom properties argument is stored as null; nothing here swaps in an empty object.
     */
    public SELoginEventModel(String loginType, String status, JSONObject customProperties) {
        this.loginType = loginType;
        this.status = status;
        this.setCustomProperties(customProperties);
    }

    public String getLoginType() {
        return loginType;
    }

    public String getStatus() {
        return status;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "SELoginEventModel{loginType='" + loginType + "', status='" + status + "'}";
    }
}
