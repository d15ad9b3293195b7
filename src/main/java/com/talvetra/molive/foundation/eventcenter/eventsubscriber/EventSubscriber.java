/*
 * Lets each subclass take only the posted objects of its own type argument: register and
 * unregister hand the subscriber to EventCenter, and receive filters any object by a class
 * resolved once from the generic superclass chain before calling onEventMainThread.
 */
package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

import com.talvetra.molive.foundation.eventcenter.dispatcher.EventCenter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives, on the main thread, the events of its type argument that EventCenter posts while it is
 * registered.
 */
public abstract class EventSubscriber<T> {
    /**
     * Null until the first receive, then cached for this instance; two threads racing on first use
     * would only resolve the same class twice.
     */
    private Class<?> eventType;

    public abstract void onEventMainThread(T param);

    public void register() {
        EventCenter.register(this);
    }

    /** Registers; no event is kept sticky here (see EventCenter), so it hears what comes next. */
    public void registerSticky() {
        register();
    }

    public void unregister() {
        EventCenter.unregister(this);
    }

    @SuppressWarnings("unchecked")
    public final void receive(Object event) {
        // Objects of another type, and null, fail isInstance and are dropped silently.
        if (eventType().isInstance(event)) {
            onEventMainThread((T) event);
        }
    }

    private Class<?> eventType() {
        if (eventType == null) {
            eventType = resolveEventType(getClass());
        }
        return eventType;
    }

    private static Class<?> resolveEventType(Class<?> type) {
        Type superType = type.getGenericSuperclass();
        while (superType != null) {
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                Type argument = parameterized.getActualTypeArguments()[0];
                if (argument instanceof Class) {
                    return (Class<?>) argument;
                }
                if (argument instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) argument).getRawType();
                }
                superType = ((Class<?>) parameterized.getRawType()).getGenericSuperclass();
            } else if (superType instanceof Class && superType != Object.class) {
                superType = ((Class<?>) superType).getGenericSuperclass();
            } else {
                break;
            }
        }
        // Reached when only type variables are found, as with a generic subclass passing on its
        // own T, so every non-null object is then accepted.
        return Object.class;
    }
}
