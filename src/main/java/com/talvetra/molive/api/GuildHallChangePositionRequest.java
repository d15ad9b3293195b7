package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Swaps a user with the user at the lead (big) seat.
 */
public class GuildHallChangePositionRequest extends BaseApiRequeset<BaseApiBean> {
    public GuildHallChangePositionRequest(String roomId, String leadMomoId, String momoId) {
        super("/room/hall/changePosition");
        mParams.put("roomid", roomId);
        // lead_momoid is the user now at the lead seat, and momoid is the user swapped into it.
        mParams.put("lead_momoid", leadMomoId);
        mParams.put("momoid", momoId);
    }
}
