package com.talvetra.molive.livesdk.chain;

import android.os.Handler;
import android.os.Looper;

import com.talvetra.molive.livesdk.chain.error.TaskChainException;
import com.talvetra.molive.livesdk.chain.tasks.TaskChain;
import com.talvetra.molive.livesdk.chain.tasks.TaskChainCallback;
import com.talvetra.molive.livesdk.chain.trace.DefaultChainTracer;

import java.util.ArrayList;
import java.util.List;

/**
 * A chain of tasks run one after the other on the same data: the next starts when one completes,
 * and the chain fails at the first task that fails or does not end within the config's time.
 */
public class TaskChainGroup<T> implements TaskChain.Listener<T> {
    /** How long a task may take (0: no limit). */
    public static class Config {
        /**
         * Zero or less means no limit, since only a positive value arms a timeout.
         */
        private final long timeoutMillis;

        public Config(long timeoutMillis) {
            this.timeoutMillis = timeoutMillis;
        }
    }

    /**
     * The error code given to the tracer and callback when a task runs out of time.
     */
    private static final int CODE_TIMEOUT = 40010;
    /**
     * Timeouts run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String id;
    private final List<TaskChain<? super T>> tasks = new ArrayList<>();
    private Config config;
    private DefaultChainTracer tracer;
    private TaskChainCallback<T> callback;
    private TaskChain<?> current;
    private Runnable timeout;

    public TaskChainGroup(String id) {
        this.id = id;
    }

    /** Adds a task (of this data or of any) to the end; none for null. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public TaskChainGroup<T> addTask(TaskChain<? super T> task) {
        if (task != null) {
            // The raw cast lets a task of a wider data type report back to this chain.
            task.setListener((TaskChain.Listener) this);
            tasks.add(task);
        }
        return this;
    }

    public TaskChainGroup<T> setConfig(Config config) {
        this.config = config;
        return this;
    }

    public TaskChainGroup<T> setTracer(DefaultChainTracer tracer) {
        this.tracer = tracer;
        return this;
    }

    public TaskChainGroup<T> setCallback(TaskChainCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public void start(T data) {
        run(0, data);
    }

    /** The chain stops: no task after the current one runs, and its end is not heard. */
    public void cancel() {
        // Drops any pending timeout. Clearing current makes a later end from the running task be
        // ignored.
        handler.removeCallbacksAndMessages(null);
        current = null;
    }

    private void run(int index, T data) {
        // Past the last task the chain succeeds with the data. An empty chain succeeds at once.
        if (index >= tasks.size()) {
            current = null;
            if (callback != null) {
                callback.onSuccess(id, data);
            }
            return;
        }
        TaskChain<? super T> task = tasks.get(index);
        current = task;
        if (config != null && config.timeoutMillis > 0) {
            // It fails the task only if that task is still current when the timer fires.
            timeout = () -> fail(task, CODE_TIMEOUT, data);
            handler.postDelayed(timeout, config.timeoutMillis);
        }
        task.execute(data);
    }

    @Override
    public void onComplete(TaskChain<T> task, T data) {
        // Ignores the end of a task that is no longer current, after a cancel, a failure or a
        // timeout.
        if (task != current) {
            return;
        }
        handler.removeCallbacks(timeout);
        if (tracer != null) {
            // Zero is the code reported for a task that completed.
            tracer.onTaskEnd(task.getName(), 0);
        }
        run(tasks.indexOf(task) + 1, data);
    }

    @Override
    public void onError(TaskChain<T> task, int code, T data) {
        fail(task, code, data);
    }

    private void fail(TaskChain<?> task, int code, T data) {
        if (task != current) {
            return;
        }
        handler.removeCallbacks(timeout);
        // Cleared so that a later end or timeout from this task is ignored.
        current = null;
        if (tracer != null) {
            tracer.onTaskEnd(task.getName(), code);
        }
        if (callback != null) {
            callback.onFailure(id, data, new TaskChainException(task.getName(), code));
        }
    }
}
