package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/** IM push: the publish provider failed. */
public class PbAllDayRoomProviderErr extends PbBaseEvent<DownProtos.AllDayRoomProviderErr> {
    public PbAllDayRoomProviderErr(DownProtos.AllDayRoomProviderErr msg) {
        super(msg);
    }
}
