package com.talvetra.molive.foundation.subscriber;

import com.talvetra.molive.foundation.chain.ChainStep;

/**
 * The first step of a chain: it takes the event the chain is run with.
 */
public abstract class BaseSubscriber<T> extends ChainStep<T> {
}
