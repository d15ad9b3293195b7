package com.talvetra.molive.gui.activities.live.component.videoanchorconnectmanager.eventin;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * The anchor's link manager handles the guests' close requests itself (true) or leaves them to the
 * conference mode (false).
 */
public class HandleCloseRequestEvent implements BaseCmpEvent {
    private final boolean handle;

    /**
     * The choice is fixed at construction, so a new event has to be sent to change it.
     */
    public HandleCloseRequestEvent(boolean handle) {
        this.handle = handle;
    }

    public boolean isHandle() {
        return handle;
    }
}
