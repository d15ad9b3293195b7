package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.StarQuit pushed to the room.
 */
public class PbStarQuit {
    private final DownProtos.StarQuit msg;

    /**
     * Keeps the message as given; getMsg returns it unchanged, null included.
     */
    public PbStarQuit(DownProtos.StarQuit msg) {
        this.msg = msg;
    }

    public DownProtos.StarQuit getMsg() {
        return msg;
    }
}
