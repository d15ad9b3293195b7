package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.QuitRoomIntercept pushed to the room: whether leaving the room is blocked, and where to go instead.
 */
public class PbQuitRoomIntercept {
    private final DownProtos.QuitRoomIntercept msg;

    /**
     * Holds the message unchanged; reading whether leaving is blocked is left to the reader.
     */
    public PbQuitRoomIntercept(DownProtos.QuitRoomIntercept msg) {
        this.msg = msg;
    }

    public DownProtos.QuitRoomIntercept getMsg() {
        return msg;
    }
}
