package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.GuildHallWaitList;

/**
 * The users waiting to link in the hall.
 */
public class GuildHallWaitListRequest extends BaseApiRequeset<GuildHallWaitList> {
    /**
     * Only the room id is sent; the answer parses as GuildHallWaitList.
     */
    public GuildHallWaitListRequest(String roomId) {
        super("/room/hall/waitList");
        mParams.put("roomid", roomId);
    }
}
