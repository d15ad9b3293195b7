/*
 * Owns one run of a node list. run points a node at this handler before calling its onComplete,
 * fail tells every node and then releases, and release destroys each node's lifecycle holder.
 */
package com.talvetra.molive.foundation.chain;

/**
 * A running chain: release() stops it, and drops what its nodes hold.
 */
public class ChainHandler<T> {
    private final ChainNode<T> first;
    private boolean released;

    ChainHandler(ChainNode<T> first) {
        this.first = first;
    }

    void run(ChainNode<T> node, T data) {
        node.handler = this;
        node.onComplete(data);
    }

    /**
     * Walks from the first node, so nodes before the failing one hear it too.
     */
    void fail(T data) {
        for (ChainNode<T> node = first; node != null; node = node.getNextNode()) {
            node.onChainError(data);
        }
        release();
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
        for (ChainNode<T> node = first; node != null; node = node.getNextNode()) {
            node.getLifeHolder().destroy();
        }
    }
}
