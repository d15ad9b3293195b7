package com.talvetra.molive.foundation.lifecycle;

import android.os.Handler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A lifecycle that is alive until destroyed; what it holds is dropped once it is destroyed (the
 * messages of the handlers bound to it too).
 */
public class LifecycleHolder implements LifeHoldable {
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private volatile boolean destroyed;

    public void destroy() {
        destroyed = true;
        for (Handler handler : handlers) {
            handler.removeCallbacksAndMessages(null);
        }
        handlers.clear();
    }

    /** Binds the handler to this lifecycle: its messages are dropped once it is destroyed. */
    public <T extends Handler> T bindHandler(T handler) {
        handlers.add(handler);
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
