package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * IM message: a viewer applies to link.
 */
public class PbVideoLinkUserApply {
    private final String momoId;
    private final DownProtos.Link.VideoLink_UserApply msg;

    /**
     * Stores both as passed, unvalidated; the id need not come from the message and may be null.
     */
    public PbVideoLinkUserApply(String momoId, DownProtos.Link.VideoLink_UserApply msg) {
        this.momoId = momoId;
        this.msg = msg;
    }

    /** Who the message is about. */
    public String getMomoId() {
        return momoId;
    }

    public DownProtos.Link.VideoLink_UserApply getMsg() {
        return msg;
    }
}
