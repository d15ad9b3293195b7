/*
 * Wraps a single DownProtos.Link.AllDayRoomLink_StarRequestClose message in a final field set by
 * the constructor. The wrapper never changes after creation, and getMsg returns exactly what was
 * passed.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.Link.AllDayRoomLink_StarRequestClose pushed to the room.
 */
public class PbAllDayRoomLinkStarRequestClose {
    private final DownProtos.Link.AllDayRoomLink_StarRequestClose msg;

    public PbAllDayRoomLinkStarRequestClose(DownProtos.Link.AllDayRoomLink_StarRequestClose msg) {
        this.msg = msg;
    }

    public DownProtos.Link.AllDayRoomLink_StarRequestClose getMsg() {
        return msg;
    }
}
