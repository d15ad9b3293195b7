package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.RoomMultiPKInfo;

/**
 * The multi-room PK of a room, as the star (userid) sees it.
 */
public class RoomMultiPkInfoRequest extends BaseApiRequeset<RoomMultiPKInfo> {
    /**
     * The path is under /javabiz, not /room; userid names the star viewing it.
     */
    public RoomMultiPkInfoRequest(String roomId, String userId) {
        super("/javabiz/room/multi/api/pk/full");
        mParams.put("roomid", roomId);
        mParams.put("userid", userId);
    }
}
