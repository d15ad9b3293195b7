package com.talvetra.molive.foundation.eventcenter.eventpb;

/** IM push: the link heartbeat of a user (momoId) stopped. */
public class PbLinkHeartBeatStop extends PbBaseEvent<Object> {
    public PbLinkHeartBeatStop(String momoId) {
        super(momoId, null);
    }
}
