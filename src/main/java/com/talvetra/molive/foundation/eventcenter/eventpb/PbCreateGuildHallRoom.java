/*
 * Keeps one DownProtos.CreateGuildHallRoom message, passed to the constructor, in a final field
 * and returns it from getMsg with no conversion or validation.
 */
package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.CreateGuildHallRoom pushed to the room.
 */
public class PbCreateGuildHallRoom {
    private final DownProtos.CreateGuildHallRoom msg;

    public PbCreateGuildHallRoom(DownProtos.CreateGuildHallRoom msg) {
        this.msg = msg;
    }

    public DownProtos.CreateGuildHallRoom getMsg() {
        return msg;
    }
}
