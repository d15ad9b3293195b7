package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/** IM push: the hall PK changed. */
public class PbGuildHallPKInfo extends PbBaseEvent<DownProtos.UpdateHallPKInfo> {
    public PbGuildHallPKInfo(DownProtos.UpdateHallPKInfo msg) {
        super(msg);
    }
}
