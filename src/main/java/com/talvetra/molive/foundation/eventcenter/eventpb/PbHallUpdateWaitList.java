/*
 * Holds the wait-list message in a final field assigned once by the constructor; getMsg returns
 * that reference, with no copy or null check.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.HallUpdateWaitList pushed to the room.
 */
public class PbHallUpdateWaitList {
    private final DownProtos.HallUpdateWaitList msg;

    public PbHallUpdateWaitList(DownProtos.HallUpdateWaitList msg) {
        this.msg = msg;
    }

    public DownProtos.HallUpdateWaitList getMsg() {
        return msg;
    }
}
