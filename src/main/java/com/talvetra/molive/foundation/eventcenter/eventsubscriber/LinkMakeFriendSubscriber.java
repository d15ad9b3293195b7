package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

import com.talvetra.molive.foundation.eventcenter.event.LinkMakeFriendEvent;

/**
 * Receives the LinkMakeFriendEvents on the main thread while registered.
 */
public abstract class LinkMakeFriendSubscriber extends EventSubscriber<LinkMakeFriendEvent> {
}
