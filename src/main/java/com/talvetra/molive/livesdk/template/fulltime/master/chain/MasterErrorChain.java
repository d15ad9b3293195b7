package com.talvetra.molive.livesdk.template.fulltime.master.chain;

/**
 * Hears the errors (type, code) of a link's chain, until released.
 */
public interface MasterErrorChain<T> {
    void notifyError(int type, int code);

    /**
     * Ends the hearing; errors notified after this aren't expected.
     */
    void release();
}
