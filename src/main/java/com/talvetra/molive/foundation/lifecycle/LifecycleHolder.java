package com.talvetra.molive.foundation.lifecycle;

/**
 * A lifecycle that is alive until destroyed; what it holds is dropped once it is destroyed.
 */
public class LifecycleHolder implements LifeHoldable {
    private volatile boolean destroyed;

    public void destroy() {
        destroyed = true;
    }

    /** Alive (again). */
    public void onAttach() {
        destroyed = false;
    }

    /** Destroyed: what it holds is dropped. */
    public void onDetach() {
        destroy();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public LifecycleHolder getLifeHolder() {
        return this;
    }
}
