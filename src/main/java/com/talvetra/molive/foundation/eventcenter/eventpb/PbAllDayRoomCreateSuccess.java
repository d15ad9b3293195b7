/*
 * Gives a DownProtos.Set.AllDayRoomCreateSuccess message a wrapper class of its own. The message
 * is stored once at construction and handed back unchanged by getMsg, with no null check.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.Set.AllDayRoomCreateSuccess pushed to the room.
 */
public class PbAllDayRoomCreateSuccess {
    private final DownProtos.Set.AllDayRoomCreateSuccess msg;

    public PbAllDayRoomCreateSuccess(DownProtos.Set.AllDayRoomCreateSuccess msg) {
        this.msg = msg;
    }

    public DownProtos.Set.AllDayRoomCreateSuccess getMsg() {
        return msg;
    }
}
