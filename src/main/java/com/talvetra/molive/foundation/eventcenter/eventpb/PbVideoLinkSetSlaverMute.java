package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * IM message: the anchor mutes or unmutes this guest.
 */
public class PbVideoLinkSetSlaverMute {
    private final String momoId;
    private final DownProtos.Link.VideoLink_SetSlaverMute msg;

    /**
     * Both values are stored as given; the id is separate from the message, so they are never
     * cross-checked.
     */
    public PbVideoLinkSetSlaverMute(String momoId, DownProtos.Link.VideoLink_SetSlaverMute msg) {
        this.momoId = momoId;
        this.msg = msg;
    }

    /** Who the message is about. */
    public String getMomoId() {
        return momoId;
    }

    public DownProtos.Link.VideoLink_SetSlaverMute getMsg() {
        return msg;
    }
}
