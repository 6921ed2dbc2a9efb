package com.reyun.solar.engine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Super properties: merged into the "properties" of every event tracked after they are set.
 */
public final class PropertyManager {

    public JSONObject superProperties = new JSONObject();

    public synchronized void setSuperProperties(String key, Object value) {
        try {
            superProperties.put(key, value);
        } catch (JSONException e) {
            Global.getInstance().getLogger().logError(e);
        }
    }

    public synchronized void unsetSuperProperty(String key) {
        superProperties.remove(key);
    }

    public synchronized void clearSuperProperties() {
        superProperties = new JSONObject();
    }

    public synchronized JSONObject getSuperProperties() {
        try {
            return new JSONObject(superProperties.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
