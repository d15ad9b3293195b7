/*
 * Builds the request a linked viewer sends to start pushing into the room's link, with the game id
 * and two int codes.
 */
package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.SlaveStartPubEntity;

/**
 * A linked viewer starts their push into the room's link.
 */
public class SlaveStartPubRequest extends BaseApiRequeset<SlaveStartPubEntity> {
    public SlaveStartPubRequest(String roomId, String gameId, int anchorLocation, int pubType) {
        super("/room/slave/startPub");
        mParams.put("roomid", roomId);
        mParams.put("gameId", gameId);
        mParams.put("anchorLocation", String.valueOf(anchorLocation));
        // Both ints are sent as decimal text, so pubType 1 becomes "1".
        mParams.put("pubType", String.valueOf(pubType));
    }
}
