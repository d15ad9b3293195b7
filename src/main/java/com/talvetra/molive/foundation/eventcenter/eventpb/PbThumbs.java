package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/** IM push: the star's star light changed. */
public class PbThumbs extends PbBaseEvent<DownProtos.Pay.Thumbs> {
    public PbThumbs(DownProtos.Pay.Thumbs msg) {
        super(msg);
    }
}
