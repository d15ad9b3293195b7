/*
 * Wraps one round-info message in a final field; getMsg returns exactly the reference passed to
 * the constructor, so it may be null.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.HallBattleRoundInfo pushed to the room.
 */
public class PbHallBattleRoundInfo {
    private final DownProtos.HallBattleRoundInfo msg;

    public PbHallBattleRoundInfo(DownProtos.HallBattleRoundInfo msg) {
        this.msg = msg;
    }

    public DownProtos.HallBattleRoundInfo getMsg() {
        return msg;
    }
}
