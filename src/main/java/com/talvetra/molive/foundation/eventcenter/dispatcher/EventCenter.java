package com.talvetra.molive.foundation.eventcenter.dispatcher;

import android.os.Handler;
import android.os.Looper;

import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live module's event bus: a posted event reaches, on the main thread, every registered
 * subscriber whose event type it is. A sticky event is also kept, by its class, for subscribers
 * that register sticky later.
 */
public final class EventCenter {
    private static final List<EventSubscriber<?>> subscribers = new CopyOnWriteArrayList<>();
    private static final Map<Class<?>, Object> stickyEvents = new ConcurrentHashMap<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventCenter() {
    }

    public static void post(Object event) {
        if (event == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(() -> deliver(event));
        }
    }

    public static void postSticky(Object event) {
        if (event != null) {
            stickyEvents.put(event.getClass(), event);
            post(event);
        }
    }

    public static void removeSticky(Class<?> eventType) {
        stickyEvents.remove(eventType);
    }

    private static void deliver(Object event) {
        for (EventSubscriber<?> subscriber : subscribers) {
            subscriber.receive(event);
        }
    }

    public static void register(EventSubscriber<?> subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public static void registerSticky(EventSubscriber<?> subscriber) {
        register(subscriber);
        for (Object event : stickyEvents.values()) {
            subscriber.receive(event);
        }
    }

    public static void unregister(EventSubscriber<?> subscriber) {
        subscribers.remove(subscriber);
    }
}
