package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/** IM push: the users asking to link. */
public class PbAllDayRoomLinkCount extends PbBaseEvent<DownProtos.Link.AllDayRoomLink_Count> {
    public PbAllDayRoomLinkCount(DownProtos.Link.AllDayRoomLink_Count msg) {
        super(msg);
    }
}
