package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * IM message: how many viewers wait to link.
 */
public class PbVideoLinkCount {
    private final String momoId;
    private final DownProtos.Link.VideoLink_Count msg;

    /**
     * The id comes from the caller, not the message, and is kept even when msg is null.
     */
    public PbVideoLinkCount(String momoId, DownProtos.Link.VideoLink_Count msg) {
        this.momoId = momoId;
        this.msg = msg;
    }

    /** Who the message is about. */
    public String getMomoId() {
        return momoId;
    }

    public DownProtos.Link.VideoLink_Count getMsg() {
        return msg;
    }
}
