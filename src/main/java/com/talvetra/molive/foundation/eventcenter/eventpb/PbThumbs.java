package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * IM message: a star's or guest's thumbs changed.
 */
public class PbThumbs {
    private final String momoId;
    private final DownProtos.Pay.Thumbs msg;

    public PbThumbs(String momoId, DownProtos.Pay.Thumbs msg) {
        this.momoId = momoId;
        this.msg = msg;
    }

    /** Who the message is about. */
    public String getMomoId() {
        return momoId;
    }

    public DownProtos.Pay.Thumbs getMsg() {
        return msg;
    }
}
