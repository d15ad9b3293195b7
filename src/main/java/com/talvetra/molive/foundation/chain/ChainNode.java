package com.talvetra.molive.foundation.chain;

import com.talvetra.molive.foundation.lifecycle.LifeHoldable;
import com.talvetra.molive.foundation.lifecycle.LifecycleHolder;

/**
 * A step of a chain of work on one piece of data. A chain is built from its first node
 * (next(node) appends), run with sync(data), and each node, in onComplete, does its work and then
 * hands the data on (next) or stops the chain (error), which the chain's error observers hear.
 * What a node holds (its requests) is dropped once its chain is released.
 */
public abstract class ChainNode<T> implements LifeHoldable {
    private final LifecycleHolder lifeHolder = new LifecycleHolder();
    private ChainNode<T> nextNode;
    ChainHandler<T> handler;

    /** Appends the node at the chain's end; returns this node, the chain's first. */
    public ChainNode<T> next(ChainNode<T> node) {
        // Walks to the end, so next may be called on any node of the chain.
        ChainNode<T> last = this;
        while (last.nextNode != null) {
            last = last.nextNode;
        }
        last.nextNode = node;
        // Returns this rather than the appended node, so a.next(b).next(c) appends both to a's
        // chain.
        return this;
    }

    /** Runs the chain from this node with the data. */
    public ChainHandler<T> sync(T data) {
        // Each sync makes a new handler. Syncing twice runs two chains over the same nodes, and
        // each node keeps the handler that ran it last.
        ChainHandler<T> chain = new ChainHandler<>(this);
        chain.run(this, data);
        return chain;
    }

    /** The node's work on the data (a T) that the node before handed on. */
    public abstract void onComplete(Object param);

    /** The node's work is done: the next node gets the data. */
    protected void next(T data) {
        // At the last node this does nothing: the chain simply ends, with no completion callback.
        if (handler != null && !handler.isReleased() && nextNode != null) {
            handler.run(nextNode, data);
        }
    }

    /** The node failed: the chain stops and its error observers hear it. */
    protected void error(T data) {
        // Only the first error counts, because fail releases the handler.
        if (handler != null && !handler.isReleased()) {
            handler.fail(data);
        }
    }

    ChainNode<T> getNextNode() {
        return nextNode;
    }

    /** Called when the chain fails; only an observer node hears it. */
    void onChainError(T data) {
    }

    @Override
    public LifecycleHolder getLifeHolder() {
        return lifeHolder;
    }
}
