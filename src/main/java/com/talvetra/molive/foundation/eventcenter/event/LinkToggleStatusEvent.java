package com.talvetra.molive.foundation.eventcenter.event;

/**
 * The anchor turned the room's linking on or off (status true: closed).
 */
public class LinkToggleStatusEvent extends BaseEvent {
    /**
     * True means linking is closed, false that it is open.
     */
    private final boolean status;

    public LinkToggleStatusEvent(boolean status) {
        this.status = status;
    }

    public boolean getStatus() {
        return status;
    }
}
