package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

import com.talvetra.molive.foundation.eventcenter.event.LifeCycleEvent;

/**
 * Receives the link's lifecycle events on the main thread while registered; a subscriber that
 * does not handle them only holds its place among the link's subscribers.
 */
public class LinkEventSubscriber extends EventSubscriber<LifeCycleEvent> {
    public LinkEventSubscriber() {
    }

    /** A subscriber for this holder's link in this room. */
    public LinkEventSubscriber(Object holder, Object liveActivity) {
    }

    /**
     * Does nothing: matching events are delivered and dropped unless a subclass overrides this.
     */
    @Override
    public void onEventMainThread(LifeCycleEvent param) {
    }
}
