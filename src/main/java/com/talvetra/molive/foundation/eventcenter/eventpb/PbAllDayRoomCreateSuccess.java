package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/** IM push: the all-day room was created, or not. */
public class PbAllDayRoomCreateSuccess extends PbBaseEvent<DownProtos.Set.AllDayRoomCreateSuccess> {
    public PbAllDayRoomCreateSuccess(DownProtos.Set.AllDayRoomCreateSuccess msg) {
        super(msg);
    }
}
