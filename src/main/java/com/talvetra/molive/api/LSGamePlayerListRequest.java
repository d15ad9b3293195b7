package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.PlayerListBean;

/**
 * The players of a room's LS game.
 */
public class LSGamePlayerListRequest extends BaseApiRequeset<PlayerListBean> {
    /**
     * Keyed by room, not by scene, unlike the engine-ready call.
     */
    public LSGamePlayerListRequest(String roomId) {
        super("/lsgame/player/list");
        mParams.put("roomid", roomId);
    }
}
