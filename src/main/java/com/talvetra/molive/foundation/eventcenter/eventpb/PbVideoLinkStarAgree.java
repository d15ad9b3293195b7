/*
 * Pairs the momo id the event is about with the star-agree message; the constructor sets both
 * final fields once, and the getters return them unchanged, nulls included.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * IM message: the anchor agrees.
 */
public class PbVideoLinkStarAgree {
    private final String momoId;
    private final DownProtos.Link.VideoLink_StarAgree msg;

    public PbVideoLinkStarAgree(String momoId, DownProtos.Link.VideoLink_StarAgree msg) {
        this.momoId = momoId;
        this.msg = msg;
    }

    /** Who the message is about. */
    public String getMomoId() {
        return momoId;
    }

    public DownProtos.Link.VideoLink_StarAgree getMsg() {
        return msg;
    }
}
