/*
 * Logging sink used across the SDK with debug, warn and error levels; each takes a tag and
 * message, optionally a throwable, and errors also accept a bare exception.
 */
package com.reyun.solar.engine.log;

public interface Logger {

    void logDebug(String tag, String msg);

    void logDebug(String tag, String msg, Throwable e);

    void logError(Exception e);

    void logError(String tag, String msg);

    void logError(String tag, String msg, Throwable e);

    void logError(Throwable e);

    void logWarn(String tag, String msg);

    void logWarn(String tag, String msg, Throwable e);
}
