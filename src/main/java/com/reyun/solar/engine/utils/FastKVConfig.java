package com.reyun.solar.engine.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The thread FastKV writes its files on.
 */
public final class FastKVConfig {

    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public static Executor getExecutor() {
        return EXECUTOR;
    }
}
