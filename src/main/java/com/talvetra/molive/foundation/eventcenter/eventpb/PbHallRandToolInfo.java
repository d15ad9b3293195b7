/*
 * The final field keeps the message passed in, and getMsg returns that reference without copying
 * it or checking it for null.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.HallRandToolInfo pushed to the room.
 */
public class PbHallRandToolInfo {
    private final DownProtos.HallRandToolInfo msg;

    public PbHallRandToolInfo(DownProtos.HallRandToolInfo msg) {
        this.msg = msg;
    }

    public DownProtos.HallRandToolInfo getMsg() {
        return msg;
    }
}
