package com.talvetra.molive.foundation.throttle;

import android.os.Handler;
import android.os.Looper;

/**
 * Passes on at most one value an interval, on the main thread: the latest value added during the
 * interval is pushed when it ends, the ones before it are dropped.
 */
public abstract class DataThrottler<T> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long intervalMillis;
    private T pending;
    private boolean waiting;
    private long lastPush = -1;

    private final Runnable flush = new Runnable() {
        @Override
        public void run() {
            waiting = false;
            T data = pending;
            pending = null;
            lastPush = android.os.SystemClock.uptimeMillis();
            pushData(data);
        }
    };

    public DataThrottler(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public abstract void pushData(T data);

    public void addData(T data) {
        pending = data;
        if (waiting) {
            return;
        }
        waiting = true;
        long sinceLast = lastPush < 0 ? intervalMillis : android.os.SystemClock.uptimeMillis() - lastPush;
        handler.postDelayed(flush, Math.max(0, intervalMillis - sinceLast));
    }

    /** Drops what waits to be pushed. */
    public void reset() {
        handler.removeCallbacks(flush);
        waiting = false;
        pending = null;
        lastPush = -1;
    }
}
