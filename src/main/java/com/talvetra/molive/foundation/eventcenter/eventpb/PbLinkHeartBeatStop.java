/*
 * Wraps the heartbeat-stop message in a final field; getMsg returns it exactly as given.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.LinkHeartBeatStop, as posted on EventCenter.
 */
public class PbLinkHeartBeatStop {
    private final DownProtos.LinkHeartBeatStop msg;

    public PbLinkHeartBeatStop(DownProtos.LinkHeartBeatStop msg) {
        this.msg = msg;
    }

    public DownProtos.LinkHeartBeatStop getMsg() {
        return msg;
    }

    /**
     * Reads momoid through msg on each call, so a holder built with a null msg throws
     * NullPointerException here.
     */
    public String getMomoId() {
        return msg.getMomoid();
    }
}
