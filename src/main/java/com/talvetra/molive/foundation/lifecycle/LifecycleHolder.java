package com.talvetra.molive.foundation.lifecycle;

import android.os.Handler;
import android.os.Looper;

import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A lifecycle that is alive until destroyed; what it holds is dropped once it is destroyed (the
 * messages of the handlers bound to it too).
 */
public class LifecycleHolder implements LifeHoldable {
    private volatile boolean destroyed;
    private Handler handler;
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final List<EventSubscriber<?>> subscribers = new CopyOnWriteArrayList<>();

    /** Registers the subscriber until this is destroyed. */
    public void add(EventSubscriber<?> subscriber) {
        // Registers at once, even after destroy; it stays registered until the next destroy.
        subscribers.add(subscriber);
        subscriber.register();
    }

    public void destroy() {
        // Set first, so isDestroyed already answers true while subscribers unregister.
        destroyed = true;
        for (EventSubscriber<?> subscriber : subscribers) {
            subscriber.unregister();
        }
        // Emptied so that a repeated destroy finds nothing to unregister again.
        subscribers.clear();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        for (Handler bound : handlers) {
            bound.removeCallbacksAndMessages(null);
        }
        handlers.clear();
    }

    /** Binds the handler to this lifecycle: its messages are dropped once it is destroyed. */
    public <T extends Handler> T bindHandler(T handler) {
        handlers.add(handler);
        return handler;
    }

    /** A main-thread handler whose pending tasks are dropped when this is destroyed. */
    public synchronized Handler getHandler() {
        // Created once and kept through destroy, which only drops its pending tasks.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** Alive (again). */
    public void onAttach() {
        // Only clears the flag; subscribers dropped by destroy are not registered again.
        destroyed = false;
    }

    /** Destroyed: what it holds is dropped. */
    public void onDetach() {
        destroy();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public LifecycleHolder getLifeHolder() {
        return this;
    }
}
