package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/** IM push: the host asks the linked star to leave. */
public class PbAllDayRoomLinkStarRequestClose extends PbBaseEvent<DownProtos.Link.AllDayRoomLink_StarRequestClose> {
    public PbAllDayRoomLinkStarRequestClose(DownProtos.Link.AllDayRoomLink_StarRequestClose msg) {
        super(msg);
    }
}
