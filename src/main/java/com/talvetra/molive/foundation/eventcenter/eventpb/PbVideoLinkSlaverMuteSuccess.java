/*
 * Pairs a momo id with the mute-success message; both sit in final fields set by the constructor
 * and come back unchanged, with neither checked for null or against the other.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * IM message: a guest's mute state changed.
 */
public class PbVideoLinkSlaverMuteSuccess {
    private final String momoId;
    private final DownProtos.Link.VideoLink_SlaverMuteSuccess msg;

    public PbVideoLinkSlaverMuteSuccess(String momoId, DownProtos.Link.VideoLink_SlaverMuteSuccess msg) {
        this.momoId = momoId;
        this.msg = msg;
    }

    /** Who the message is about. */
    public String getMomoId() {
        return momoId;
    }

    public DownProtos.Link.VideoLink_SlaverMuteSuccess getMsg() {
        return msg;
    }
}
