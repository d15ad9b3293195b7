/*
 * Wraps the invitation-info message so it can travel as an event; getMsg gives back the very
 * reference the constructor received, null if given null.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.HallUpdateInvitationInfo pushed to the room.
 */
public class PbHallUpdateInvitationInfo {
    private final DownProtos.HallUpdateInvitationInfo msg;

    public PbHallUpdateInvitationInfo(DownProtos.HallUpdateInvitationInfo msg) {
        this.msg = msg;
    }

    public DownProtos.HallUpdateInvitationInfo getMsg() {
        return msg;
    }
}
