/*
 * Carries the strike-info message unchanged from whoever builds it to readers of getMsg; the final
 * field is set only by the constructor.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.HallBattleStrikeInfo pushed to the room.
 */
public class PbHallBattleStrikeInfo {
    private final DownProtos.HallBattleStrikeInfo msg;

    public PbHallBattleStrikeInfo(DownProtos.HallBattleStrikeInfo msg) {
        this.msg = msg;
    }

    public DownProtos.HallBattleStrikeInfo getMsg() {
        return msg;
    }
}
