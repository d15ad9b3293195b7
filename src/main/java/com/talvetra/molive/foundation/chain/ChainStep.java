package com.talvetra.molive.foundation.chain;

/**
 * A step of a chain: it gets the event (onComplete) and hands it to the following step (next)
 * once its own work is done, unless the chain was released.
 */
public abstract class ChainStep<T> {
    ChainStep<T> following;
    Chain<T> chain;

    public abstract void onComplete(T event);

    /** Hands the event to the following step. */
    public void next(T event) {
        // The hand-off stops at the last step and once the chain is released; a step outside any
        // chain (chain null) always hands on.
        if (following != null && (chain == null || !chain.isReleased())) {
            following.onComplete(event);
        }
    }

    /** A chain of this step and then that one. */
    public Chain<T> next(ChainStep<T> step) {
        // Starts a new Chain from this step and adds the given one after it.
        return new Chain<>(this).next(step);
    }
}
