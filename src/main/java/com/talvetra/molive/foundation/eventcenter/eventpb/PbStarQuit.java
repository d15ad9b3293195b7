package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/** IM push: the room's star left. */
public class PbStarQuit extends PbBaseEvent<DownProtos.StarQuit> {
    public PbStarQuit(DownProtos.StarQuit msg) {
        super(msg);
    }
}
