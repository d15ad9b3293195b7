package com.talvetra.molive.foundation.eventcenter.eventpb;

/**
 * IM message: a linked user's heartbeat stopped: the user is gone.
 */
public class PbLinkHeartBeatStop {
    private final String momoId;

    public PbLinkHeartBeatStop(String momoId) {
        this.momoId = momoId;
    }

    /** Who the message is about. */
    public String getMomoId() {
        return momoId;
    }
}
