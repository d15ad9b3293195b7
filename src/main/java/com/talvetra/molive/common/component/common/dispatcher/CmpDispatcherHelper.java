package com.talvetra.molive.common.component.common.dispatcher;

/**
 * Hands out the live room's dispatcher.
 */
public final class CmpDispatcherHelper {
    private CmpDispatcherHelper() {
    }

    public static CmpDispatcher getInstanceLive() {
        // This is the same instance as CmpDispatcher.getInstance().
        return CmpDispatcher.getInstance();
    }
}
