/*
 * Serializes tasks on the executor from FastKVConfig. At most one task runs and at most one waits.
 * A command submitted while another is already waiting is silently dropped. Each finished task
 * promotes the waiting one.
 */
package com.reyun.solar.engine.utils;

import java.util.concurrent.Executor;

/**
 * 任务执行类
 */
public class LimitExecutor implements Executor {
    /**
     * Both fields are guarded by this object's monitor; mActive is non-null while a wrapped task
     * is queued or running.
     */
    public Runnable mActive;
    public Runnable mWaiting;

    /**
     * execute next
     */
    private synchronized void scheduleNext() {
        mActive = mWaiting;
        mWaiting = null;
        // When nothing is waiting, mActive becomes null, so the next execute() call starts at
        // once.
        if (mActive != null) {
            FastKVConfig.getExecutor().execute(mActive);
        }
    }

    /**
     * 包装任务，执行完成后调度下一个任务
     */
    private Runnable wrapTask(Runnable task) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Exception ignored) {
                } finally {
                    // Runs in finally so the waiting task is started even if the current one
                    // throws.
                    scheduleNext();
                }
            }
        };
    }

    /**
     * 执行任务，最多保留一个等待中的任务
     */
    @Override
    public synchronized void execute(Runnable command) {
        if (mActive == null) {
            mActive = wrapTask(command);
            FastKVConfig.getExecutor().execute(mActive);
        } else if (mWaiting == null) {
            mWaiting = wrapTask(command);
        }
    }
}
