package com.talvetra.molive.social.live.component.newPal.data;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.SlaveThumbs pushed to the room.
 */
public class PbSlaveThumbs {
    private final DownProtos.SlaveThumbs msg;

    /**
     * Holds the pushed message as received; getMsg returns this same instance.
     */
    public PbSlaveThumbs(DownProtos.SlaveThumbs msg) {
        this.msg = msg;
    }

    public DownProtos.SlaveThumbs getMsg() {
        return msg;
    }
}
