package com.talvetra.molive.livesdk.template.observer.base;

/**
 * An observer of a link's windows: it also hears the linked users (D) change.
 */
public interface WindowObserver<D> {
    /**
     * The observer that hears taps on this link's windows.
     */
    EventObserver<?> getClickerObserver();

    /**
     * Gives the observer of the linked users' list.
     */
    LinkObserver createListObserver();
}
