package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * IM message: the anchor closes this viewer's link.
 */
public class PbVideoLinkStarRequestClose {
    private final String momoId;
    private final DownProtos.Link.VideoLink_StarRequestClose msg;

    /**
     * The id is kept outside the message; getMomoId answers without touching msg, even if msg is
     * null.
     */
    public PbVideoLinkStarRequestClose(String momoId, DownProtos.Link.VideoLink_StarRequestClose msg) {
        this.momoId = momoId;
        this.msg = msg;
    }

    /** Who the message is about. */
    public String getMomoId() {
        return momoId;
    }

    public DownProtos.Link.VideoLink_StarRequestClose getMsg() {
        return msg;
    }
}
