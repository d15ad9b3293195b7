// Replacement for the outside utility library (com.talvetra.mmutil): runs tasks off the main
// thread, one worker pool per task type.
package com.talvetra.mmutil.task;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    private static final Map<Integer, ExecutorService> pools = new HashMap<>();

    private TaskExecutor() {
    }

    public static void execute(int type, Runnable task) {
        ExecutorService pool;
        synchronized (pools) {
            pool = pools.get(type);
            if (pool == null) {
                pool = Executors.newSingleThreadExecutor();
                pools.put(type, pool);
            }
        }
        pool.execute(task);
    }
}
