package com.talvetra.molive.foundation.pipeline;

/**
 * Hears that a chain of requests failed, with its data.
 */
public abstract class PipelineObserver<T> {
    /**
     * The only callback a subclass must give; it gets the chain's data.
     */
    public abstract void onComplete(T data);
}
