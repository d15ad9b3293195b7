// Stand-in for the media SDK (com.talvetra.molive.mediasdk), which is not rebuilt here: the data a
// viewer's link chain is run with (the room it links into and its link type).
package com.talvetra.molive.mediasdk.params;

public class MediaSdkParams {
    private String roomId;
    private int linkType;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }
}
