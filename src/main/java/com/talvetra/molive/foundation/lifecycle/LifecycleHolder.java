package com.talvetra.molive.foundation.lifecycle;

import android.os.Handler;
import android.os.Looper;

/**
 * A lifecycle that is alive until destroyed; what it holds is dropped once it is destroyed.
 */
public class LifecycleHolder implements LifeHoldable {
    private volatile boolean destroyed;
    private Handler handler;

    public void destroy() {
        destroyed = true;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /** A main-thread handler whose pending tasks are dropped when this is destroyed. */
    public synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public LifecycleHolder getLifeHolder() {
        return this;
    }
}
