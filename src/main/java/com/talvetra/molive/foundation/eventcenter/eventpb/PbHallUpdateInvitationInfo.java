package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/** IM push: the hall invites the viewer. */
public class PbHallUpdateInvitationInfo extends PbBaseEvent<DownProtos.HallUpdateInvitationInfo> {
    public PbHallUpdateInvitationInfo(DownProtos.HallUpdateInvitationInfo msg) {
        super(msg);
    }
}
