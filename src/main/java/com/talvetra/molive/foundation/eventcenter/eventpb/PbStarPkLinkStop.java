package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.StarPkLinkStop, as posted on EventCenter.
 */
public class PbStarPkLinkStop {
    private final DownProtos.StarPkLinkStop msg;

    /**
     * No null check: a null message is kept and returned by getMsg.
     */
    public PbStarPkLinkStop(DownProtos.StarPkLinkStop msg) {
        this.msg = msg;
    }

    public DownProtos.StarPkLinkStop getMsg() {
        return msg;
    }
}
