package com.talvetra.molive.foundation.eventcenter.event;

/**
 * A step of the link's life (its state) in the live room.
 */
public class LifeCycleEvent extends BaseEvent {
    /**
     * Held as given; no range is checked.
     */
    private final int state;

    public LifeCycleEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
