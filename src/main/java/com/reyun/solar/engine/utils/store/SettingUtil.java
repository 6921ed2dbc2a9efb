/*
 * Reads the saved settings JSON and unwraps a data object when one is present. It then walks
 * SettingInfo's public fields by reflection and copies each matching key using the field's own
 * type.
 */
package com.reyun.solar.engine.utils.store;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.infos.SettingInfo;
import com.reyun.solar.engine.utils.Objects;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/**
 * Applies the stored settings (SP "setting_data") to Global's SettingInfo: each key sets the field
 * of the same name; absent keys leave their field as it is.
 */
public final class SettingUtil {

    public static final String TAG = "SolarEngineSDK.SettingUtil";

    public static void setSettingInfo() {
        String settingData = SPUtils.getString("setting_data", "");
        SettingInfo settingInfo = Global.getInstance().getSettingInfo();
        if (Objects.isEmpty(settingData) || Objects.isNull(settingInfo)) {
            return;
        }
        try {
            JSONObject settings = new JSONObject(settingData);
            // The TCP reply is stored whole: its settings are under "data".
            if (Objects.isNotNull(settings.optJSONObject("data"))) {
                settings = settings.optJSONObject("data");
            }
            // getFields returns public fields only, inherited ones included, so non-public fields
            // are never set here.
            for (Field field : SettingInfo.class.getFields()) {
                String name = field.getName();
                // Static fields, such as constants, are skipped so the stored JSON cannot
                // overwrite them.
                if (Modifier.isStatic(field.getModifiers()) || !settings.has(name)) {
                    continue;
                }
                Class<?> type = field.getType();
                // The opt getters coerce values: a stored "5" for an int field sets 5, and a value
                // that cannot convert gives 0 or false. Fields of any other type are left
                // unchanged.
                if (type == int.class) {
                    field.setInt(settingInfo, settings.optInt(name));
                } else if (type == long.class) {
                    field.setLong(settingInfo, settings.optLong(name));
                } else if (type == boolean.class) {
                    field.setBoolean(settingInfo, settings.optBoolean(name));
                } else if (type == String.class) {
                    field.set(settingInfo, settings.optString(name));
                }
            }
        } catch (Exception e) {
            // An exception ends the loop, so fields set before it keep their new values.
            Global.getInstance().getLogger().logError(TAG, "apply settings failed", e);
        }
    }
}
