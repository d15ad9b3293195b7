package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message that controls a room's LS game (1 start, 2 end, 3 the players).
 */
public class PbRoomLsGameControl {
    private final DownProtos.RoomLsGameControl msg;

    /**
     * Keeps the message as given; reading its control kind is left to the reader.
     */
    public PbRoomLsGameControl(DownProtos.RoomLsGameControl msg) {
        this.msg = msg;
    }

    public DownProtos.RoomLsGameControl getMsg() {
        return msg;
    }
}
