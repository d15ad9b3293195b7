package com.talvetra.molive.foundation.eventcenter.event;

/**
 * The gift panel sends its gifts to this star.
 */
public class UpdateProductSelectStarIdEvent extends BaseEvent {
    /**
     * Held as given; not checked for null.
     */
    private final String starId;

    public UpdateProductSelectStarIdEvent(String starId) {
        this.starId = starId;
    }

    public String getStarId() {
        return starId;
    }
}
