/*
 * Key-value store that reads its file once at construction and then answers every get from an
 * in-memory concurrent map. Each put or remove changes the map at once and schedules a background
 * rewrite of the whole file as one JSON object, so reads see new values before they reach disk.
 * Builder places the file at path/name.kv.
 */
package com.reyun.solar.engine.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Small key-value store kept in memory and saved whole, as JSON, to one file. Writes go to the
 * file in the background; LimitExecutor keeps at most one waiting save, which writes the latest
 * values.
 */
public final class FastKV {

    public final File file;
    public final Map<String, Object> values = new ConcurrentHashMap<>();
    public final LimitExecutor limitExecutor = new LimitExecutor();

    private FastKV(File file) {
        this.file = file;
        try {
            // A missing file starts empty; an unreadable or malformed file is ignored, keeping any
            // keys loaded before the failure.
            if (file.exists()) {
                JSONObject stored = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> keys = stored.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    // JSONObject.get returns the parsed type, so a stored number may come back as
                    // Integer rather than Long; getLong accepts any Number, so it still reads it.
                    values.put(key, stored.get(key));
                }
            }
        } catch (Exception ignored) {
        }
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = values.get(key);
        // A missing value or one of another type yields the default; nothing is converted, so a
        // stored "true" string is not read as a boolean.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public String getString(String key, String defaultValue) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void remove(String key) {
        values.remove(key);
        save();
    }

    /**
     * ConcurrentHashMap rejects null, so a null key or value throws NullPointerException here.
     */
    private void put(String key, Object value) {
        values.put(key, value);
        save();
    }

    private void save() {
        limitExecutor.execute(() -> {
            File dir = file.getParentFile();
            // If the folder cannot be created the save is skipped silently, and the values stay
            // only in memory.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                return;
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Serialises the map as it is when the task runs, so one save covers every change
                // made before it starts.
                out.write(new JSONObject(values).toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        });
    }

    public static final class Builder {

        public final String path;
        public final String name;

        public Builder(String path, String name) {
            this.path = path;
            this.name = name;
        }

        public FastKV build() {
            // For example path "/data/kv" with name "se" gives the file /data/kv/se.kv.
            return new FastKV(new File(path, name + ".kv"));
        }
    }
}
