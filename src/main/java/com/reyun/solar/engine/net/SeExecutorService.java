/*
 * Wraps one process-wide fixed pool of three threads. Any task submitted through execute shares
 * those threads with every other caller.
 */
package com.reyun.solar.engine.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SeExecutorService {

    public final ExecutorService mExecutorService;

    private SeExecutorService() {
        // At most three tasks run at once; further tasks wait in the pool's queue.
        mExecutorService = Executors.newFixedThreadPool(3);
    }

    public static SeExecutorService getInstance() {
        return SingleTon.service;
    }

    public void execute(Runnable run) {
        mExecutorService.execute(run);
    }

    /**
     * The holder class is initialised on the first getInstance call, and JVM class initialisation
     * creates the service exactly once.
     */
    public static class SingleTon {
        public static final SeExecutorService service = new SeExecutorService();
    }
}
