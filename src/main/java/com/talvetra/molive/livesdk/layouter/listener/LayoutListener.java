package com.talvetra.molive.livesdk.layouter.listener;

/**
 * Hears a link's layout change, with the room it belongs to.
 */
public interface LayoutListener<T> {
    /**
     * LayouterAdapter ignores room and lays out its one adapter again.
     */
    void onLayoutChanged(T room);
}
