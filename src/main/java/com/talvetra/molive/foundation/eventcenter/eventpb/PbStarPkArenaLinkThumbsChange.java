/*
 * Carries a thumbs-change message in a final field so readers can get it through getMsg; the
 * reference is stored and returned unchanged.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.StarPkArenaLinkThumbsChange, as posted on EventCenter.
 */
public class PbStarPkArenaLinkThumbsChange {
    private final DownProtos.StarPkArenaLinkThumbsChange msg;

    public PbStarPkArenaLinkThumbsChange(DownProtos.StarPkArenaLinkThumbsChange msg) {
        this.msg = msg;
    }

    public DownProtos.StarPkArenaLinkThumbsChange getMsg() {
        return msg;
    }
}
