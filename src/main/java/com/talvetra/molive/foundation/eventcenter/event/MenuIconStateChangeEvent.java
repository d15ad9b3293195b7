package com.talvetra.molive.foundation.eventcenter.event;

/**
 * A menu icon (by its shortcut id) changes its state: 1 marked, 0 plain.
 */
public class MenuIconStateChangeEvent extends BaseEvent {
    private final String id;
    /**
     * 1 marked, 0 plain; other values are not rejected here.
     */
    private final int state;

    public MenuIconStateChangeEvent(String id, int state) {
        this.id = id;
        this.state = state;
    }

    public String getId() {
        return id;
    }

    public int getState() {
        return state;
    }
}
