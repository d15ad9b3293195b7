package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.GuinnessStarKick pushed to the room: the host took the anchor off the stage.
 */
public class PbGuinnessStarKick {
    /**
     * Holds the pushed message as is; msg is not checked for null.
     */
    private final DownProtos.GuinnessStarKick msg;

    public PbGuinnessStarKick(DownProtos.GuinnessStarKick msg) {
        this.msg = msg;
    }

    public DownProtos.GuinnessStarKick getMsg() {
        return msg;
    }
}
