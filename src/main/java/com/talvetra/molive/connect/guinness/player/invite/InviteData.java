/*
 * Mutable holder for the inviting host's id and room id. Setters return this for chaining, and
 * clear sets both to null when the invite is cancelled.
 */
package com.talvetra.molive.connect.guinness.player.invite;

public class InviteData {

    private String hostId;
    private String roomId;


    public InviteData setHostId(String hostId) {
        this.hostId = hostId;
        return this;
    }

    public String getHostId() {
        return hostId;
    }

    public InviteData setRoomId(String roomId) {
        this.roomId = roomId;
        return this;
    }

    public String getRoomId() {
        return roomId;
    }

    public void clear() {
        hostId = null;
        roomId = null;
    }
}
