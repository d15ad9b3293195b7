package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

import com.talvetra.molive.foundation.eventcenter.event.FollowChangedEvent;

/**
 * Receives the FollowChangedEvents on the main thread while registered.
 */
public abstract class FollowChangedSubscriber extends EventSubscriber<FollowChangedEvent> {
}
