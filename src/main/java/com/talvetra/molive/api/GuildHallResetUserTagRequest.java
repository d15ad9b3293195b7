package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Resets every seat's tag in the hall.
 */
public class GuildHallResetUserTagRequest extends BaseApiRequeset<BaseApiBean> {
    /**
     * No seat or user id is sent; the room alone selects the seats.
     */
    public GuildHallResetUserTagRequest(String roomId) {
        super("/room/hall/resetUserTag");
        mParams.put("roomid", roomId);
    }
}
