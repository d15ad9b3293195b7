/*
 * Builds the request for the extra part of a live room's profile, given only the room id.
 */
package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.RoomProfileExt;

/**
 * More of a live room's profile.
 */
public class RoomProfileExtRequest extends BaseApiRequeset<RoomProfileExt> {
    public RoomProfileExtRequest(String roomId) {
        super("/room/profile/ext");
        mParams.put("roomid", roomId);
    }
}
