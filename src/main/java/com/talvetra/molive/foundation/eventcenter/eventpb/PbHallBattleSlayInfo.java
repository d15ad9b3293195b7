/*
 * Event holder for one slay-info message: it is set once at construction, never reassigned, and
 * returned as the same reference by getMsg.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.HallBattleSlayInfo pushed to the room.
 */
public class PbHallBattleSlayInfo {
    private final DownProtos.HallBattleSlayInfo msg;

    public PbHallBattleSlayInfo(DownProtos.HallBattleSlayInfo msg) {
        this.msg = msg;
    }

    public DownProtos.HallBattleSlayInfo getMsg() {
        return msg;
    }
}
