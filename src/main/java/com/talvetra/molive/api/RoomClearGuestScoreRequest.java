/*
 * Builds the request by which the anchor clears one guest's score in the room's link.
 */
package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * The anchor clears a guest's score (thumbs).
 */
public class RoomClearGuestScoreRequest extends BaseApiRequeset<BaseApiBean> {
    public RoomClearGuestScoreRequest(String roomId, String momoId) {
        super("/room/link/clearGuestScore");
        mParams.put("roomid", roomId);
        // The guest's id is put under remoteid, not momoid.
        mParams.put("remoteid", momoId);
    }
}
