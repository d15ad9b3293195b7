package com.talvetra.molive.foundation.eventcenter.dispatcher;

import android.os.Handler;
import android.os.Looper;

import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live module's event bus: a posted event reaches, on the main thread, every registered
 * subscriber whose event type it is. Nothing here posts an event sticky, so a sticky subscriber
 * hears what is posted from then on.
 */
public final class EventCenter {
    /**
     * The copy-on-write list lets a subscriber register or unregister while an event is being
     * delivered; the loop runs over a snapshot.
     */
    private static final List<EventSubscriber<?>> subscribers = new CopyOnWriteArrayList<>();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EventCenter() {
    }

    public static void post(Object event) {
        // A null event is dropped.
        if (event == null) {
            return;
        }
        // On the main thread delivery happens before post returns; from any other thread it is
        // queued and comes later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(event);
        } else {
            mainHandler.post(() -> deliver(event));
        }
    }

    private static void deliver(Object event) {
        for (EventSubscriber<?> subscriber : subscribers) {
            subscriber.receive(event);
        }
    }

    public static void register(EventSubscriber<?> subscriber) {
        // Registering the same subscriber twice still delivers each event to it once.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public static void unregister(EventSubscriber<?> subscriber) {
        subscribers.remove(subscriber);
    }
}
