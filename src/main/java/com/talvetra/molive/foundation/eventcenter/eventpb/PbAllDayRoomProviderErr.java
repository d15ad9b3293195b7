/*
 * Holds one DownProtos.AllDayRoomProviderErr message given at construction and returns it through
 * getMsg; the wrapper adds no logic and accepts null.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.AllDayRoomProviderErr pushed to the room.
 */
public class PbAllDayRoomProviderErr {
    private final DownProtos.AllDayRoomProviderErr msg;

    public PbAllDayRoomProviderErr(DownProtos.AllDayRoomProviderErr msg) {
        this.msg = msg;
    }

    public DownProtos.AllDayRoomProviderErr getMsg() {
        return msg;
    }
}
