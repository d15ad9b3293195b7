package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Clears a linked user's star light.
 */
public class RoomClearGuestScoreRequest extends BaseApiRequeset<BaseApiBean> {
    public RoomClearGuestScoreRequest(String roomId, String remoteId) {
        super("/room/clearGuestScore");
        mParams.put("roomid", roomId);
        mParams.put("remoteid", remoteId);
    }
}
