/*
 * Holds one activity-window message, set once by the constructor; getMsg returns that same
 * reference, unchecked for null.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.SuperActivityWindow2 pushed to the room.
 */
public class PbListActivityWindow {
    private final DownProtos.SuperActivityWindow2 msg;

    public PbListActivityWindow(DownProtos.SuperActivityWindow2 msg) {
        this.msg = msg;
    }

    public DownProtos.SuperActivityWindow2 getMsg() {
        return msg;
    }
}
