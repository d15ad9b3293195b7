package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * A linked guest muted (type 1 or 3) or unmuted their voice.
 */
public class RoomSlaveVoiceCallbackRequest extends BaseApiRequeset<BaseApiBean> {
    /**
     * type is sent as decimal text; both 1 and 3 mean muted.
     */
    public RoomSlaveVoiceCallbackRequest(String roomId, int type) {
        super("/room/link/slaveVoiceCallback");
        mParams.put("roomid", roomId);
        mParams.put("type", String.valueOf(type));
    }
}
