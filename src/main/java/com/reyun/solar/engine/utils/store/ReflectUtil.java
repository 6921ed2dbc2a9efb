package com.reyun.solar.engine.utils.store;

/**
 * Looks up optional plug-in classes.
 */
public final class ReflectUtil {

    /**
     * The class of that binary name, or null when it is not on the class path.
     */
    public static Class<?> getClassFromBinaryName(String binaryName) {
        try {
            return Class.forName(binaryName);
        } catch (Throwable e) {
            return null;
        }
    }
}
