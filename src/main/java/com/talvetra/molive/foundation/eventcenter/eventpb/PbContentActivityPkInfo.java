/*
 * An immutable holder for one DownProtos.ContentActivityPkInfo message, set by the constructor and
 * read back unchanged through getMsg; a null message stays null.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.ContentActivityPkInfo pushed to the room.
 */
public class PbContentActivityPkInfo {
    private final DownProtos.ContentActivityPkInfo msg;

    public PbContentActivityPkInfo(DownProtos.ContentActivityPkInfo msg) {
        this.msg = msg;
    }

    public DownProtos.ContentActivityPkInfo getMsg() {
        return msg;
    }
}
