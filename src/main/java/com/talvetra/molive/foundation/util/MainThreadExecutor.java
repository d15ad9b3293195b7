/*
 * Posts, delays and cancels runnables on one main-looper handler that every caller shares.
 */
package com.talvetra.molive.foundation.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class MainThreadExecutor {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private MainThreadExecutor() {
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        // Removes each pending post of this same runnable instance; another instance with equal
        // code is not matched.
        handler.removeCallbacks(runnable);
    }
}
