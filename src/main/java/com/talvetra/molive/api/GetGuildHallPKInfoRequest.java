/*
 * Asks /room/hall/pkInfo for a room's hall PK state, parsed into GuildHallPKInfo.
 */
package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.GuildHallPKInfo;

/**
 * The hall PK's state.
 */
public class GetGuildHallPKInfoRequest extends BaseApiRequeset<GuildHallPKInfo> {
    public GetGuildHallPKInfoRequest(String roomId) {
        super("/room/hall/pkInfo");
        mParams.put("roomid", roomId);
    }
}
