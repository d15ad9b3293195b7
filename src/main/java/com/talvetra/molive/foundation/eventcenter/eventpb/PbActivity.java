package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.Set.Activity pushed to the room.
 */
public class PbActivity {
    /**
     * Holds the message as is; msg is not checked for null.
     */
    private final DownProtos.Set.Activity msg;

    public PbActivity(DownProtos.Set.Activity msg) {
        this.msg = msg;
    }

    public DownProtos.Set.Activity getMsg() {
        return msg;
    }
}
