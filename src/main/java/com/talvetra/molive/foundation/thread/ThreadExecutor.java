/*
 * Runs background tasks on one shared cached thread pool, which reuses idle threads and starts new
 * ones when none is free; the type argument is not consulted.
 */
package com.talvetra.molive.foundation.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the live module's background tasks.
 */
public final class ThreadExecutor {
    private static final ExecutorService high = Executors.newCachedThreadPool();

    private ThreadExecutor() {
    }

    public static void execute(ThreadType type, Runnable task) {
        high.execute(task);
    }
}
