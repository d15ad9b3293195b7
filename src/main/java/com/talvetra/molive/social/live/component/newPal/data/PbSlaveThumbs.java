package com.talvetra.molive.social.live.component.newPal.data;

import com.talvetra.molive.foundation.eventcenter.eventpb.PbBaseEvent;
import com.talvetra.molive.impb.bean.DownProtos;

/** IM push: a linked guest's star light changed. */
public class PbSlaveThumbs extends PbBaseEvent<DownProtos.SlaveThumbs> {
    public PbSlaveThumbs(DownProtos.SlaveThumbs msg) {
        super(msg);
    }
}
