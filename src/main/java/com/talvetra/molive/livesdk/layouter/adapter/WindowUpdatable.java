package com.talvetra.molive.livesdk.layouter.adapter;

/**
 * A link window that a layouter adapter creates and binds.
 */
public interface WindowUpdatable {
    /**
     * Drops the shown data. The window itself stays and can be bound again.
     */
    void clearWindow();

    void setMuteState(int state);
}
