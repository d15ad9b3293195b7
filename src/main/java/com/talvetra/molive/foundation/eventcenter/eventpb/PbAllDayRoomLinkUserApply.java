package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/** IM push: a user (momoId) asks to link. */
public class PbAllDayRoomLinkUserApply extends PbBaseEvent<DownProtos.Link.AllDayRoomLink_UserApply> {
    public PbAllDayRoomLinkUserApply(String momoId, DownProtos.Link.AllDayRoomLink_UserApply msg) {
        super(momoId, msg);
    }
}
