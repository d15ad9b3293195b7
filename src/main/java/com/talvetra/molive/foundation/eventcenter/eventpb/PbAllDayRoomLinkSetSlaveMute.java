package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/** IM push: the host sets the linked star's mute type. */
public class PbAllDayRoomLinkSetSlaveMute extends PbBaseEvent<DownProtos.Link.AllDayRoomLink_SetSlaveMute> {
    public PbAllDayRoomLinkSetSlaveMute(DownProtos.Link.AllDayRoomLink_SetSlaveMute msg) {
        super(msg);
    }
}
