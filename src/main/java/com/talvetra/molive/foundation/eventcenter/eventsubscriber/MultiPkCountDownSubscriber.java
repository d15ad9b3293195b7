package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

import com.talvetra.molive.foundation.eventcenter.event.MultiPkCountDownEndEvent;

/**
 * Receives MultiPkCountDownEndEvent on the main thread while registered.
 */
public abstract class MultiPkCountDownSubscriber extends EventSubscriber<MultiPkCountDownEndEvent> {
}
