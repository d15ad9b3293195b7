package com.talvetra.molive.foundation.chain;

/**
 * A chain node whose work ends later (a request): onComplete starts it, and the node calls next or
 * error when the answer comes.
 */
public abstract class AsyncChainNode<T> extends ChainNode<T> {
    private boolean started;

    @Override
    public void onComplete(Object param) {
        // This only marks the start. A subclass that overrides it must call super, or isStarted
        // stays false.
        started = true;
    }

    public boolean isStarted() {
        return started;
    }
}
