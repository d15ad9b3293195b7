package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/** IM push: a room activity to show or clear. */
public class PbActivity extends PbBaseEvent<DownProtos.Set.Activity> {
    public PbActivity(DownProtos.Set.Activity msg) {
        super(msg);
    }
}
