/*
 * The constructor stores the star-info message in a final field and getMsg returns it as is;
 * nothing here checks it for null.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.HallBattleStarInfo pushed to the room.
 */
public class PbHallBattleStarInfo {
    private final DownProtos.HallBattleStarInfo msg;

    public PbHallBattleStarInfo(DownProtos.HallBattleStarInfo msg) {
        this.msg = msg;
    }

    public DownProtos.HallBattleStarInfo getMsg() {
        return msg;
    }
}
