package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.Thumbs pushed to the room.
 */
public class PbThumbs {
    private final DownProtos.Thumbs msg;

    public PbThumbs(DownProtos.Thumbs msg) {
        this.msg = msg;
    }

    public DownProtos.Thumbs getMsg() {
        return msg;
    }
}
