package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Closes a live room.
 */
public class CloseRoomRequest extends BaseApiRequeset<BaseApiBean> {
    public CloseRoomRequest(String roomId) {
        super("/room/close");
        mParams.put("roomid", roomId);
    }

    /** Closes it to go on from the given source. */
    public CloseRoomRequest(String roomId, String src) {
        this(roomId);
        // This adds src on top of the roomid-only request.
        mParams.put("src", src);
    }
}
