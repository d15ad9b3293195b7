package com.talvetra.molive.connect.baseconnect.event;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * The current connect mode is to be unbound as if the room were released.
 */
public class ConnectUnbindDealAsReleaseEvent implements BaseCmpEvent {
    /**
     * Only carries the flag; whether the unbind is dealt with as a release is up to whoever hears
     * the event.
     */
    private final boolean release;

    public ConnectUnbindDealAsReleaseEvent(boolean release) {
        this.release = release;
    }

    public boolean isRelease() {
        return release;
    }
}
