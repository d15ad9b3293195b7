package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.HallBattleLua pushed to the room.
 */
public class PbHallBattleLua {
    private final DownProtos.HallBattleLua msg;

    /**
     * Wraps the message unchanged; a null message is kept and handed back as is.
     */
    public PbHallBattleLua(DownProtos.HallBattleLua msg) {
        this.msg = msg;
    }

    public DownProtos.HallBattleLua getMsg() {
        return msg;
    }
}
