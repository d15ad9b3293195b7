package com.talvetra.molive.foundation.throttle;

import com.talvetra.molive.foundation.util.MainThreadExecutor;

/**
 * Hands on data at most once an interval: the first of a burst at once, then the latest of what
 * came during the interval when it ends.
 */
public abstract class DataThrottler<T> {
    private final long intervalMillis;
    /**
     * Whether an interval is running. Every field is read and written without locks, and flush
     * runs on the main thread.
     */
    private boolean waiting;
    private boolean hasPending;
    private T pending;
    private final Runnable flush = new Runnable() {
        @Override
        public void run() {
            waiting = false;
            // Nothing came during the interval, so the throttler goes idle and the next datum is
            // handed on at once.
            if (hasPending) {
                hasPending = false;
                push(pending);
            }
        }
    };

    public DataThrottler(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public abstract void pushData(T data);

    public void addData(T data) {
        // During an interval a newer datum replaces the pending one, so only the last is handed
        // on. For example, with a 500 ms interval, data at 0, 100 and 300 ms hands on the 0 ms
        // datum at once and the 300 ms datum at 500 ms.
        if (waiting) {
            pending = data;
            hasPending = true;
        } else {
            push(data);
        }
    }

    /** Drops what waits to be handed on. */
    public void reset() {
        // The posted flush is cancelled, so nothing that came before the reset is handed on after
        // it.
        MainThreadExecutor.cancel(flush);
        waiting = false;
        hasPending = false;
        pending = null;
    }

    private void push(T data) {
        // Set before pushData, so an addData made from inside pushData waits for the interval.
        waiting = true;
        // Each push starts a new interval, so the pending datum delivered by flush also opens one.
        MainThreadExecutor.postDelayed(flush, intervalMillis);
        pushData(data);
    }
}
