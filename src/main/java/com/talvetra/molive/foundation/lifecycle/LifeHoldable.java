package com.talvetra.molive.foundation.lifecycle;

/**
 * Something with a lifecycle that requests and callbacks can be held by.
 */
public interface LifeHoldable {
    /**
     * LifecycleHolder implements this by returning itself.
     */
    LifecycleHolder getLifeHolder();
}
