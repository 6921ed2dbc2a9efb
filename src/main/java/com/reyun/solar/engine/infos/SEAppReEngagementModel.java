package com.reyun.solar.engine.infos;

import org.json.JSONObject;

/**
 * A re-engagement that the app tracks itself.
 */
public class SEAppReEngagementModel extends SEBaseEventModel {

    public SEAppReEngagementModel(JSONObject customProperties) {
        this.setCustomProperties(customProperties);
    }
}
