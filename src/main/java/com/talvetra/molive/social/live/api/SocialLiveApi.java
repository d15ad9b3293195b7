package com.talvetra.molive.social.live.api;

import com.talvetra.molive.api.RoomStatusRequest;
import com.talvetra.molive.foundation.lifecycle.LifeHoldable;

/**
 * The social rooms' server calls.
 */
public final class SocialLiveApi {
    private SocialLiveApi() {
    }

    /** Tells the server the room's status, for as long as the holder lives. */
    public static void postRoomStatus(String roomId, LifeHoldable holder, int status) {
        // Posted with no callback, so neither success nor failure is seen here.
        new RoomStatusRequest(roomId, status).holdBy(holder).post(null);
    }
}
