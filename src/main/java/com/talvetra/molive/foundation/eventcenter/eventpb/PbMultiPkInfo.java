package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.MultiPkInfo pushed to the room.
 */
public class PbMultiPkInfo {
    private final DownProtos.MultiPkInfo msg;

    /**
     * Stored by reference and unchecked; getMsg may return null.
     */
    public PbMultiPkInfo(DownProtos.MultiPkInfo msg) {
        this.msg = msg;
    }

    public DownProtos.MultiPkInfo getMsg() {
        return msg;
    }
}
