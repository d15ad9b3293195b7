package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.Link.AllDayRoomLink_SetSlaveMute pushed to the room.
 */
public class PbAllDayRoomLinkSetSlaveMute {
    private final DownProtos.Link.AllDayRoomLink_SetSlaveMute msg;

    public PbAllDayRoomLinkSetSlaveMute(DownProtos.Link.AllDayRoomLink_SetSlaveMute msg) {
        this.msg = msg;
    }

    public DownProtos.Link.AllDayRoomLink_SetSlaveMute getMsg() {
        return msg;
    }

    /** The guest whose mute type is set. */
    public String getMomoId() {
        // A null message gives a null momoId instead of failing, so callers need not check msg
        // first.
        return msg == null ? null : msg.getMomoid();
    }
}
