package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.UpdateHallPKInfo pushed to the room.
 */
public class PbGuildHallPKInfo {
    /**
     * Holds the pushed message as is; msg is not checked.
     */
    private final DownProtos.UpdateHallPKInfo msg;

    public PbGuildHallPKInfo(DownProtos.UpdateHallPKInfo msg) {
        this.msg = msg;
    }

    public DownProtos.UpdateHallPKInfo getMsg() {
        return msg;
    }
}
