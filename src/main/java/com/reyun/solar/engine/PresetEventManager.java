package com.reyun.solar.engine;

import com.reyun.solar.engine.infos.PresetEventType;
import com.reyun.solar.engine.utils.Objects;

import java.util.EnumMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Custom properties added to the install, start and quit events; All applies to the three.
 */
public final class PresetEventManager {

    public final Map<PresetEventType, JSONObject> properties = new EnumMap<>(PresetEventType.class);

    private PresetEventManager() {
    }

    public static final class ClassHolder {
        public static final PresetEventManager INSTANCE = new PresetEventManager();
    }

    public static PresetEventManager getInstance() {
        return ClassHolder.INSTANCE;
    }

    public synchronized void setPresetEventProperties(PresetEventType presetEventType, JSONObject customProperties) {
        if (Objects.isNull(presetEventType)) {
            return;
        }
        properties.put(presetEventType, customProperties);
    }

    /**
     * The properties set for All, then those set for the given type.
     */
    public synchronized JSONObject getPresetEventProperties(PresetEventType presetEventType) {
        JSONObject result = new JSONObject();
        Objects.merge(result, properties.get(PresetEventType.All));
        Objects.merge(result, properties.get(presetEventType));
        return result;
    }
}
