/*
 * Carries one message unchanged: the constructor stores it in a final field, and getMsg hands back
 * that same reference, null included.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.HallAnonymousSetAll pushed to the room.
 */
public class PbHallAnonymousSetAll {
    private final DownProtos.HallAnonymousSetAll msg;

    public PbHallAnonymousSetAll(DownProtos.HallAnonymousSetAll msg) {
        this.msg = msg;
    }

    public DownProtos.HallAnonymousSetAll getMsg() {
        return msg;
    }
}
