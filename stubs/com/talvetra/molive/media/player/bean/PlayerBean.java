// Stand-in for the media playback engine (com.talvetra.molive.media), which is not rebuilt here:
// what the player is asked to play.
package com.talvetra.molive.media.player.bean;

public class PlayerBean {
    /** In a link: the viewer's own channel id and the anchor's. */
    public String selfId;
    public String masterId;
    /** The room's link model (its connect mode). */
    public int linkModel;
    private String roomid;
    private String url;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
