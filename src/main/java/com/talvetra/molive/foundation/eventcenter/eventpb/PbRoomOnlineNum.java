package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.Set.RoomOnlineNum pushed to the room.
 */
public class PbRoomOnlineNum {
    private final DownProtos.Set.RoomOnlineNum msg;

    /**
     * Wraps the message without copying or checking it; null comes back as null.
     */
    public PbRoomOnlineNum(DownProtos.Set.RoomOnlineNum msg) {
        this.msg = msg;
    }

    public DownProtos.Set.RoomOnlineNum getMsg() {
        return msg;
    }
}
