package com.talvetra.molive.foundation.eventcenter.event;

/**
 * The gift panel sends its gifts to this room.
 */
public class UpdateProductSelectRoomIdEvent extends BaseEvent {
    /**
     * Held as given; not checked for null.
     */
    private final String roomId;

    public UpdateProductSelectRoomIdEvent(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }
}
