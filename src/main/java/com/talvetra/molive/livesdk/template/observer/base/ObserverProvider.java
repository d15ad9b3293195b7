package com.talvetra.molive.livesdk.template.observer.base;

/**
 * Something added to a link template that hears it through its observer (P: the link's publisher).
 */
public interface ObserverProvider<P> {
    /**
     * FulltimeMasterSdk adds this observer as a link observer; a null one is ignored.
     */
    EventObserver<P> getObserver();
}
