package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/** IM push: the hall's wait list changed. */
public class PbHallUpdateWaitList extends PbBaseEvent<DownProtos.HallUpdateWaitList> {
    public PbHallUpdateWaitList(DownProtos.HallUpdateWaitList msg) {
        super(msg);
    }
}
