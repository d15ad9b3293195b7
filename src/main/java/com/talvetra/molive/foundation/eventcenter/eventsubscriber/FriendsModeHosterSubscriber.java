package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

import com.talvetra.molive.foundation.eventcenter.event.FriendsModeHosterEvent;

/**
 * Receives the FriendsModeHosterEvents on the main thread while registered.
 */
public abstract class FriendsModeHosterSubscriber extends EventSubscriber<FriendsModeHosterEvent> {
}
