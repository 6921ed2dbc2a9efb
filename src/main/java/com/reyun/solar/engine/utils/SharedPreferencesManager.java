/*
 * Lazily created singleton that wraps a FastKV store named "se_fk_sp" in the global SDK directory.
 * Each getter and setter checks the key and store first, then catches and logs storage exceptions.
 * So callers get the default value, or a silent no-op, instead of an exception.
 */
package com.reyun.solar.engine.utils;

import com.reyun.solar.engine.Global;

public class SharedPreferencesManager {
    public FastKV fastKV;

    /**
     * The holder class is loaded only on the first getInstance() call, which builds the instance
     * once on the JVM's class-initialization lock.
     */
    public static final class ClassHolder {
        public static final SharedPreferencesManager SHARED_PREFERENCES_MANAGER = new SharedPreferencesManager();
    }

    public static SharedPreferencesManager getInstance() {
        return ClassHolder.SHARED_PREFERENCES_MANAGER;
    }

    private SharedPreferencesManager() {
        String dirPath = Global.getInstance().getPath();
        // If the SDK path is empty, fastKV stays null for the life of the singleton, so every read
        // returns its default and every write is ignored.
        if (Objects.isNotEmpty(dirPath)) {
            this.fastKV =
                    new FastKV.Builder(dirPath,
                    "se_fk_sp").build();
        }
    }

    /**
     * Returns a boxed Boolean, but it is never null because it starts from the primitive default.
     */
    public Boolean getBoolean(String key, boolean defaultValue) {
        Boolean result = defaultValue;
        if (Objects.isNotEmpty(key) && Objects.isNotNull(fastKV)) {
            try {
                result = fastKV.getBoolean(key, defaultValue);
            } catch (Exception e) {
                Global.getInstance().getLogger().logError(e);
            }
        }
        return result;
    }

    public long getLong(String key, long defaultValue) {
        long result = defaultValue;
        if (Objects.isNotEmpty(key) && Objects.isNotNull(fastKV)) {
            try {
                result = fastKV.getLong(key, defaultValue);
            } catch (Exception exception) {
                Global.getInstance().getLogger().logError(exception);
            }
        }
        return result;
    }

    public String getString(String key, String defaultValue) {
        String result = defaultValue;
        if (Objects.isNotEmpty(key) && Objects.isNotNull(fastKV)) {
            try {
                result = fastKV.getString(key, defaultValue);
            } catch (Exception exception) {
                Global.getInstance().getLogger().logError(exception);
            }
        }
        return result;
    }

    public void putBoolean(String key, boolean value) {
        if (Objects.isNotEmpty(key) && Objects.isNotNull(fastKV)) {
            try {
                fastKV.putBoolean(key, value);
            } catch (Exception exception) {
                Global.getInstance().getLogger().logError(exception);
            }
        }
    }

    public void putLong(String key, long value) {
        if (Objects.isNotEmpty(key) && Objects.isNotNull(fastKV)) {
            try {
                fastKV.putLong(key, value);
            } catch (Exception exception) {
                Global.getInstance().getLogger().logError(exception);
            }
        }
    }

    public void putString(String key, String value) {
        // Empty or null values are not written, so putString cannot clear a key; use remove for
        // that.
        if (Objects.isNotEmpty(key) && Objects.isNotEmpty(value) && Objects.isNotNull(fastKV)) {
            try {
                fastKV.putString(key, value);
            } catch (Exception exception) {
                Global.getInstance().getLogger().logError(exception);
            }
        }
    }

    public void remove(String key) {
        if (Objects.isNotEmpty(key) && Objects.isNotNull(fastKV)) {
            try {
                fastKV.remove(key);
            } catch (Exception exception) {
                Global.getInstance().getLogger().logError(exception);
            }
        }
    }
}
