package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * The anchor tells the server the room's status (5: the anchor stopped taking orders).
 */
public class RoomStatusRequest extends BaseApiRequeset<BaseApiBean> {
    /**
     * status goes as decimal text, so 5 is sent as "5".
     */
    public RoomStatusRequest(String roomId, int status) {
        super("/room/status");
        mParams.put("roomid", roomId);
        mParams.put("status", String.valueOf(status));
    }
}
