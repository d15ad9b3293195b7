package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.Pay.Thumbs pushed to the room.
 */
public class PbThumbs {
    private final DownProtos.Pay.Thumbs msg;

    /**
     * Holds the message as passed; a null one is accepted.
     */
    public PbThumbs(DownProtos.Pay.Thumbs msg) {
        this.msg = msg;
    }

    public DownProtos.Pay.Thumbs getMsg() {
        return msg;
    }
}
