/*
 * Holds the multi-PK link-success message as an event; the constructor sets the final field once
 * and getMsg returns it unchanged.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.StartMultiPkLinkSuccess pushed to the room.
 */
public class PbStartMultiPkLinkSuccess {
    private final DownProtos.StartMultiPkLinkSuccess msg;

    public PbStartMultiPkLinkSuccess(DownProtos.StartMultiPkLinkSuccess msg) {
        this.msg = msg;
    }

    public DownProtos.StartMultiPkLinkSuccess getMsg() {
        return msg;
    }
}
