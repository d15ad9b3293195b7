package com.talvetra.molive.foundation.eventcenter.eventpb;

import com.talvetra.molive.impb.bean.DownProtos;

/**
 * The IM message DownProtos.FlashChat pushed to the room.
 */
public class PbFlashChat {
    /**
     * Holds the message as is; msg is not checked for null.
     */
    private final DownProtos.FlashChat msg;

    public PbFlashChat(DownProtos.FlashChat msg) {
        this.msg = msg;
    }

    public DownProtos.FlashChat getMsg() {
        return msg;
    }
}
