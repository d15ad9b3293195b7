package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.RoomProfileLink;

/**
 * Who is linked in a live room and how.
 */
public class RoomProfileLinkRequest extends BaseApiRequeset<RoomProfileLink> {
    /**
     * src is sent as given; same keys as RoomProfileRequest, but a different path.
     */
    public RoomProfileLinkRequest(String roomId, String src) {
        super("/room/profile/link");
        mParams.put("roomid", roomId);
        mParams.put("src", src);
    }
}
