package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.Link.AllDayRoomLink_UserApply pushed to the room: the user (momoId) who
 * asks to link.
 */
public class PbAllDayRoomLinkUserApply {
    /**
     * Given apart from msg, not read from it; nothing here checks that the two agree.
     */
    private final String momoId;
    private final DownProtos.Link.AllDayRoomLink_UserApply msg;

    public PbAllDayRoomLinkUserApply(String momoId, DownProtos.Link.AllDayRoomLink_UserApply msg) {
        this.momoId = momoId;
        this.msg = msg;
    }

    public String getMomoId() {
        return momoId;
    }

    public DownProtos.Link.AllDayRoomLink_UserApply getMsg() {
        return msg;
    }
}
