package com.talvetra.molive.foundation.chain;

/**
 * Steps that hand an event on one after the other; release stops the steps not yet run.
 */
public class Chain<T> {
    private final ChainStep<T> first;
    private ChainStep<T> last;
    private boolean released;

    Chain(ChainStep<T> first) {
        this.first = first;
        this.last = first;
        // A step's chain is the one that added it last.
        first.chain = this;
    }

    public Chain<T> next(ChainStep<T> step) {
        last.following = step;
        step.chain = this;
        last = step;
        return this;
    }

    /** Runs the steps with the event now, on this thread. */
    public Chain<T> sync(T event) {
        // Once released, sync does nothing.
        if (!released) {
            first.onComplete(event);
        }
        return this;
    }

    public void release() {
        // This only sets the flag and does not interrupt a step already running.
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
