/*
 * Builds the request for the hall's activities of one picked user, putting the room id and that
 * user's id as parameters.
 */
package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.GuildHallExt;

/**
 * The hall's activities for a picked user.
 */
public class GuildHallExtRequest extends BaseApiRequeset<GuildHallExt> {
    public GuildHallExtRequest(String roomId, String momoId) {
        super("/room/hall/ext");
        mParams.put("roomid", roomId);
        mParams.put("momoid", momoId);
    }
}
