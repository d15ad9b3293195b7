package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/** IM push: the room's super activity windows. */
public class PbListActivityWindow extends PbBaseEvent<DownProtos.SuperActivityWindow2> {
    public PbListActivityWindow(DownProtos.SuperActivityWindow2 msg) {
        super(msg);
    }
}
