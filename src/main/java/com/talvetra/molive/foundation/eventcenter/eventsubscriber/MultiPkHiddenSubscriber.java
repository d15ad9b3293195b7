package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

import com.talvetra.molive.foundation.eventcenter.event.MultiPkHiddenEvent;

/**
 * Receives MultiPkHiddenEvent on the main thread while registered.
 */
public abstract class MultiPkHiddenSubscriber extends EventSubscriber<MultiPkHiddenEvent> {
}
