package com.talvetra.molive.foundation.eventcenter.event;

/**
 * For the gift panel: the user the gift panel sends to (empty: none).
 */
public class UpdateProductSelectStarIdEvent extends BaseEvent {
    private final String id;

    public UpdateProductSelectStarIdEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
