package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

/**
 * An EventSubscriber: receives on the main thread the events of its type posted while registered.
 */
public abstract class EventSubscriber3<T> extends EventSubscriber<T> {
}
