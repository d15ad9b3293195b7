package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.Link.AllDayRoomProviderErr pushed to the room.
 */
public class PbAllDayRoomProviderErr {
    private final DownProtos.Link.AllDayRoomProviderErr msg;

    public PbAllDayRoomProviderErr(DownProtos.Link.AllDayRoomProviderErr msg) {
        this.msg = msg;
    }

    public DownProtos.Link.AllDayRoomProviderErr getMsg() {
        return msg;
    }
}
