package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.GuinnessHostInviteLink pushed to the room: the host invites the anchor to its stage (type 0) or takes the invite back (1).
 */
public class PbGuinnessHostInviteLink {
    /**
     * The type, 0 invite or 1 take back, is read from msg by the receiver and not checked here.
     */
    private final DownProtos.GuinnessHostInviteLink msg;

    public PbGuinnessHostInviteLink(DownProtos.GuinnessHostInviteLink msg) {
        this.msg = msg;
    }

    public DownProtos.GuinnessHostInviteLink getMsg() {
        return msg;
    }
}
