/*
 * Implements Logger on top of android.util.Log, gated by the public debug flag. With debug off,
 * the tag-and-message methods print nothing. The two single-argument logError methods still print
 * a throwable's toString to System.err, and with debug on they also print the stack trace and log
 * the text under SDK_SIGN.
 */
package com.reyun.solar.engine.log;

import android.text.TextUtils;
import android.util.Log;

public class LoggerWrapper implements Logger {

    public static final String SDK_SIGN = "SolarEngineSDK.Logger";

    public boolean debug;

    public LoggerWrapper(boolean debug) {
        this.debug = debug;
    }

    @Override
    public void logDebug(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    @Override
    public void logDebug(String tag, String msg, Throwable e) {
        if (debug) {
            // The throwable's text is appended on a new line after the message.
            Log.d(tag, msg + "\n" + e.toString());
        }
    }

    @Override
    public void logError(Exception e) {
        // A null throwable, or one whose toString is empty, is dropped silently in both modes.
        if (e == null || TextUtils.isEmpty(e.toString())) {
            return;
        }
        if (debug) {
            e.printStackTrace();
            Log.e(SDK_SIGN, e.toString());
        } else {
            // Only the toString text is printed, with no stack trace.
            System.err.println(e.toString());
        }
    }

    @Override
    public void logError(String tag, String msg) {
        if (debug) {
            Log.e(tag, msg);
        }
    }

    @Override
    public void logError(String tag, String msg, Throwable e) {
        if (debug) {
            Log.e(tag, msg + "\n" + e.toString());
        }
    }

    @Override
    public void logError(Throwable e) {
        // Same handling as logError(Exception), for any Throwable.
        if (e == null || TextUtils.isEmpty(e.toString())) {
            return;
        }
        if (debug) {
            e.printStackTrace();
            Log.e(SDK_SIGN, e.toString());
        } else {
            System.err.println(e.toString());
        }
    }

    @Override
    public void logWarn(String tag, String msg) {
        if (debug) {
            Log.w(tag, msg);
        }
    }

    @Override
    public void logWarn(String tag, String msg, Throwable e) {
        if (debug) {
            Log.w(tag, msg + "\n" + e.toString());
        }
    }
}
