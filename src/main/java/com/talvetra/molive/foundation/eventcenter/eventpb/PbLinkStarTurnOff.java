package com.talvetra.molive.foundation.eventcenter.eventpb;

/**
 * IM message: the anchor turned linking off.
 */
public class PbLinkStarTurnOff {
    private final String momoId;

    /**
     * Carries only the id, with no message; a null id passes through.
     */
    public PbLinkStarTurnOff(String momoId) {
        this.momoId = momoId;
    }

    /** Who the message is about. */
    public String getMomoId() {
        return momoId;
    }
}
