package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/** IM push: a left-side activity icon. */
public class PbLeftGatherIcon extends PbBaseEvent<DownProtos.LeftGatherIcon> {
    public PbLeftGatherIcon(DownProtos.LeftGatherIcon msg) {
        super(msg);
    }
}
