package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.RoomPQueryPub;

/**
 * How the user pushes into the link of a room (group).
 */
public class RoomPQueryPubRequest extends BaseApiRequeset<RoomPQueryPub> {
    /**
     * Only the room id is sent; the answer parses as RoomPQueryPub.
     */
    public RoomPQueryPubRequest(String roomId) {
        super("/room/p/queryPub");
        mParams.put("roomid", roomId);
    }
}
