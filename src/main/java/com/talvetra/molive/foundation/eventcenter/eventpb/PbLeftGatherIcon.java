package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.LeftGatherIcon pushed to the room.
 */
public class PbLeftGatherIcon {
    private final DownProtos.LeftGatherIcon msg;

    /**
     * Stores the reference only; readers get the same message object back.
     */
    public PbLeftGatherIcon(DownProtos.LeftGatherIcon msg) {
        this.msg = msg;
    }

    public DownProtos.LeftGatherIcon getMsg() {
        return msg;
    }
}
