package com.talvetra.molive.api.beans;

/**
 * A stream of the room to pull, and its bitrate.
 */
public class RoomPUrl {
    private String url;
    /**
     * Video bitrate of this stream; 0 when the server sends none.
     */
    private int vbit_rate;

    public String getUrl() {
        return url;
    }

    public int getVbit_rate() {
        return vbit_rate;
    }
}
