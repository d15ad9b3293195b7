package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

import com.talvetra.molive.foundation.eventcenter.event.ActivityPkHiddenEvent;

/**
 * Receives ActivityPkHiddenEvent on the main thread while registered.
 */
public abstract class ActivityPkHiddenSubscriber extends EventSubscriber<ActivityPkHiddenEvent> {
}
