/*
 * Holds one single-thread executor in a singleton, so all tasks passed to execute run one at a
 * time, in submission order, off the main thread. A slow task delays every later one.
 */
package com.syretec.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background worker thread for start-up work that must not block the main thread.
 */
public class ThreadUtil {
    private static final ThreadUtil INSTANCE = new ThreadUtil();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ThreadUtil getInstance() {
        return INSTANCE;
    }

    /** Runs task on the worker thread, after any task queued before it. */
    public void execute(Runnable task) {
        executor.execute(task);
    }
}
