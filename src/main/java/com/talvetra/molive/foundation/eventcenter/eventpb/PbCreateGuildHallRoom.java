package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/** IM push: a guild hall was created for the owner. */
public class PbCreateGuildHallRoom extends PbBaseEvent<DownProtos.CreateGuildHallRoom> {
    public PbCreateGuildHallRoom(DownProtos.CreateGuildHallRoom msg) {
        super(msg);
    }
}
