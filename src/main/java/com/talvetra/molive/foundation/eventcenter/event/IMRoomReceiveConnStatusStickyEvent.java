/*
 * An immutable event holding the integer IM connection status passed at construction; no status
 * value is checked here.
 */
package com.talvetra.molive.foundation.eventcenter.event;

/**
 * The room's IM connection status (sticky): 1 connected.
 */
public class IMRoomReceiveConnStatusStickyEvent extends BaseEvent {
    private final int connStatus;

    public IMRoomReceiveConnStatusStickyEvent(int connStatus) {
        this.connStatus = connStatus;
    }

    public int getConnStatus() {
        return connStatus;
    }
}
