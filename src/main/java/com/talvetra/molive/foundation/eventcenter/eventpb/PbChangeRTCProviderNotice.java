/*
 * Stores a DownProtos.ChangeRTCProviderNotice message in a final field at construction; getMsg
 * hands back that same reference without copying or checking it.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.ChangeRTCProviderNotice pushed to the room.
 */
public class PbChangeRTCProviderNotice {
    private final DownProtos.ChangeRTCProviderNotice msg;

    public PbChangeRTCProviderNotice(DownProtos.ChangeRTCProviderNotice msg) {
        this.msg = msg;
    }

    public DownProtos.ChangeRTCProviderNotice getMsg() {
        return msg;
    }
}
