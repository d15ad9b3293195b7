/*
 * Carries one DownProtos.Link.AllDayRoomLink_Count message, fixed at construction. getMsg returns
 * that same object, or null if null was passed, since nothing checks it.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.Link.AllDayRoomLink_Count pushed to the room.
 */
public class PbAllDayRoomLinkCount {
    private final DownProtos.Link.AllDayRoomLink_Count msg;

    public PbAllDayRoomLinkCount(DownProtos.Link.AllDayRoomLink_Count msg) {
        this.msg = msg;
    }

    public DownProtos.Link.AllDayRoomLink_Count getMsg() {
        return msg;
    }
}
