package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

import com.talvetra.molive.foundation.eventcenter.event.LinkToggleStatusEvent;

/**
 * Receives the LinkToggleStatusEvents on the main thread while registered.
 */
public abstract class LinkToggleStatusSubscriber extends EventSubscriber<LinkToggleStatusEvent> {
}
