package com.talvetra.molive.foundation.chain;

import com.talvetra.molive.foundation.pipeline.PipelineObserver;

/**
 * Makes an observer a chain's error observer: put at the chain's end, it hears (onComplete) the
 * data of a chain that failed; a chain that gets through ends there.
 */
public class ChainWrapper {
    public <T> ChainNode<T> wrap(final PipelineObserver<T> observer) {
        // The node ignores onComplete, so a chain that gets through ends here silently.
        return new ChainNode<T>() {
            @Override
            public void onComplete(Object param) {
            }

            @Override
            void onChainError(T data) {
                // Only a chain error reaches the observer, and it gets the failing data as is.
                observer.onComplete(data);
            }
        };
    }
}
