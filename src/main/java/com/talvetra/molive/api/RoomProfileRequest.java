package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.RoomProfile;

/**
 * A live room's profile, for the source it is opened from.
 */
public class RoomProfileRequest extends BaseApiRequeset<RoomProfile> {
    /**
     * src names where the room is opened from and is sent as given.
     */
    public RoomProfileRequest(String roomId, String src) {
        super("/room/profile");
        mParams.put("roomid", roomId);
        mParams.put("src", src);
    }
}
