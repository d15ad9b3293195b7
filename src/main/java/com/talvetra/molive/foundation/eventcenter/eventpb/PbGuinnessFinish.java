package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.GuinnessFinish pushed to the room: the stage is over.
 */
public class PbGuinnessFinish {
    /**
     * Holds the pushed message as is; msg is not checked.
     */
    private final DownProtos.GuinnessFinish msg;

    public PbGuinnessFinish(DownProtos.GuinnessFinish msg) {
        this.msg = msg;
    }

    public DownProtos.GuinnessFinish getMsg() {
        return msg;
    }
}
