package com.talvetra.molive.radio.bean;

/**
 * What the open radio room tells about itself.
 */
public class NewRadioRoomCallInfoBean {
    private final String roomId;

    public NewRadioRoomCallInfoBean(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Null when the room's intent had no readable parameters.
     */
    public String getRoomId() {
        return roomId;
    }
}
