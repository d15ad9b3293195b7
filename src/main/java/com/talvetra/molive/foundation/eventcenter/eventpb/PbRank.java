package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * IM message: the top givers of a star or guest.
 */
public class PbRank {
    private final String momoId;
    private final DownProtos.Set.Rank msg;

    /**
     * The id is carried beside the message, not read from it, so the two may differ.
     */
    public PbRank(String momoId, DownProtos.Set.Rank msg) {
        this.momoId = momoId;
        this.msg = msg;
    }

    /** Who the message is about. */
    public String getMomoId() {
        return momoId;
    }

    public DownProtos.Set.Rank getMsg() {
        return msg;
    }
}
