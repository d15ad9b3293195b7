package com.talvetra.molive.foundation.eventcenter.event;

/**
 * For the gift panel: the room the gift panel sends to (empty: none).
 */
public class UpdateProductSelectRoomIdEvent extends BaseEvent {
    private final String id;

    public UpdateProductSelectRoomIdEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
