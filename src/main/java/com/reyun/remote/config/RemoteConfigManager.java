package com.reyun.remote.config;

import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.db.RemoteConfigInfo;
import com.reyun.solar.engine.db.SeDbManager;
import com.reyun.solar.engine.net.SeExecutorService;
import com.reyun.solar.engine.utils.Objects;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Remote config values: the defaults the app sets, kept as source-1 rows of the SDK's
 * se_remote_config table, overlaid by any server rows stored there. The project has no remote config
 * endpoint, so no request is made. Before rcInitialize (run by the SDK's start when its RemoteConfig
 * is enabled) the defaults live in memory only.
 */
public final class RemoteConfigManager {

    public static final String TAG = "SolarEngineSDK.RemoteConfigManager";
    /** Source of the rows this manager writes; any other source is a server row. */
    public static final int SOURCE_DEFAULT = 1;
    public static final int TYPE_STRING = 1;

    public final Map<String, RemoteConfigInfo> defaults = new LinkedHashMap<>();
    public final Map<String, RemoteConfigInfo> serverValues = new HashMap<>();
    /** Kept for the request that would carry them; they change no value. */
    public JSONObject eventProperties;
    public JSONObject userProperties;
    public boolean initialized;

    private RemoteConfigManager() {
    }

    public static final class ClassHolder {
        public static final RemoteConfigManager INSTANCE = new RemoteConfigManager();
    }

    public static RemoteConfigManager getInstance() {
        return ClassHolder.INSTANCE;
    }

    /**
     * Loads the stored rows, then stores the defaults set before this call.
     */
    public synchronized void rcInitialize() {
        try {
            List<RemoteConfigInfo> setBefore = new ArrayList<>(defaults.values());
            for (RemoteConfigInfo info : SeDbManager.getInstance().findRemoteConfigInfos()) {
                if (info.source != SOURCE_DEFAULT) {
                    serverValues.put(info.name, info);
                } else if (!defaults.containsKey(info.name)) {
                    defaults.put(info.name, info);
                }
            }
            initialized = true;
            for (RemoteConfigInfo info : setBefore) {
                storeDefault(info);
            }
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(TAG, "remote config initialize failed", e);
        }
    }

    /**
     * Each entry is {"name": String, "type": int, "value": JSON value}; entries without a name are
     * skipped. Types: 1 string, 2 number, 3 boolean, 4 JSON object or array.
     */
    public synchronized void setRemoteDefaultConfig(JSONArray defaultConfig) {
        for (int i = 0; i < defaultConfig.length(); i++) {
            JSONObject entry = defaultConfig.optJSONObject(i);
            if (Objects.isNull(entry) || Objects.isEmpty(entry.optString("name"))) {
                continue;
            }
            RemoteConfigInfo info = new RemoteConfigInfo();
            info.name = entry.optString("name");
            info.type = entry.optInt("type");
            info.value = entry.optString("value");
            info.source = SOURCE_DEFAULT;
            defaults.put(info.name, info);
            if (initialized) {
                storeDefault(info);
            }
        }
    }

    /** A default never replaces a stored server row of its name. */
    private void storeDefault(RemoteConfigInfo info) {
        if (!serverValues.containsKey(info.name)) {
            SeDbManager.getInstance().rcServerInsert(info);
        }
    }

    public synchronized void setRemoteConfigEventProperties(JSONObject properties) {
        eventProperties = properties;
    }

    public synchronized void setRemoteConfigUserProperties(JSONObject properties) {
        userProperties = properties;
    }

    /**
     * The stored server value, else the default, as String, Integer/Long/Double, Boolean or
     * JSONObject/JSONArray by its type; null for an unknown key.
     */
    public synchronized Object fastFetchRemoteConfig(String key) {
        RemoteConfigInfo info = serverValues.get(key);
        if (Objects.isNull(info)) {
            info = defaults.get(key);
        }
        return Objects.isNull(info) ? null : valueOf(info);
    }

    /**
     * The value, or defaultValue for an unknown key; with a String default the value's text.
     */
    public Object fastFetchRemoteConfig(String key, Object defaultValue) {
        Object value = fastFetchRemoteConfig(key);
        if (Objects.isNull(value)) {
            return defaultValue;
        }
        return defaultValue instanceof String ? String.valueOf(value) : value;
    }

    /** Every key with its current value; {} when none. */
    public synchronized JSONObject fastFetchRemoteConfig() {
        JSONObject all = new JSONObject();
        Map<String, RemoteConfigInfo> current = new LinkedHashMap<>(defaults);
        current.putAll(serverValues);
        for (RemoteConfigInfo info : current.values()) {
            try {
                all.put(info.name, valueOf(info));
            } catch (Exception e) {
                Global.getInstance().getLogger().logError(TAG, "remote config " + info.name + " skipped", e);
            }
        }
        return all;
    }

    public void asyncFetchRemoteConfig(final String key, final OnRemoteConfigReceivedData callback) {
        SeExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                callback.onResult(fastFetchRemoteConfig(key));
            }
        });
    }

    public void asyncFetchRemoteConfig(final OnRemoteConfigReceivedGenericsData<JSONObject> callback) {
        SeExecutorService.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                callback.onResult(fastFetchRemoteConfig());
            }
        });
    }

    private static Object valueOf(RemoteConfigInfo info) {
        if (info.type == TYPE_STRING) {
            return info.value;
        }
        try {
            return new JSONTokener(info.value).nextValue();
        } catch (Exception e) {
            return info.value;
        }
    }
}
