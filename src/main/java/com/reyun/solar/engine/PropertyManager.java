/*
 * Keeps one JSON object of super properties in memory and mirrors it into shared preferences under
 * a single key. The constructor loads the stored string into the object. Each setter, remover or
 * clear changes the object and then writes the whole object back through save. Every method that
 * touches the object is synchronized on the instance, and getSuperProperties returns a separate
 * copy.
 */
package com.reyun.solar.engine;

import android.content.Context;
import android.content.SharedPreferences;

import com.reyun.solar.engine.utils.store.SPUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Super properties: merged into the "properties" of every event tracked after they are set. Each
 * change is stored in the SDK's preferences file, and a new start loads what was stored.
 */
public final class PropertyManager {

    public static final String KEY = "super_properties";

    public final Context context;
    public JSONObject superProperties = new JSONObject();

    public PropertyManager(Context context) {
        this.context = context.getApplicationContext();
        try {
            // A missing key yields "{}", so the first start gets an empty object. A stored string
            // that fails to parse is logged, and the empty initial object is kept.
            superProperties = new JSONObject(getPreferences().getString(KEY, "{}"));
        } catch (JSONException e) {
            Global.getInstance().getLogger().logError(e);
        }
    }

    public synchronized void setSuperProperties(String key, Object value) {
        try {
            superProperties.put(key, value);
            save();
        } catch (JSONException e) {
            Global.getInstance().getLogger().logError(e);
        }
    }

    public synchronized void unsetSuperProperty(String key) {
        superProperties.remove(key);
        save();
    }

    public synchronized void clearSuperProperties() {
        superProperties = new JSONObject();
        save();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(SPUtils.SP_FILE_NAME, Context.MODE_PRIVATE);
    }

    private void save() {
        getPreferences().edit().putString(KEY, superProperties.toString()).apply();
    }

    public synchronized JSONObject getSuperProperties() {
        try {
            // Round-trips through text, so callers get a separate object and editing it does not
            // change the stored properties.
            return new JSONObject(superProperties.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
