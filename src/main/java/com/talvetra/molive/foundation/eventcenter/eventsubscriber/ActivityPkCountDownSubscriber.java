package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

import com.talvetra.molive.foundation.eventcenter.event.ActivityPkCountDownEndEvent;

/**
 * Receives ActivityPkCountDownEndEvent on the main thread while registered.
 */
public abstract class ActivityPkCountDownSubscriber extends EventSubscriber<ActivityPkCountDownEndEvent> {
}
