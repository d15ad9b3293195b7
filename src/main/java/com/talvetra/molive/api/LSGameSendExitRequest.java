/*
 * Builds the request to leave a room's LS game; the game type is passed through as given, with no
 * conversion.
 */
package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Leaves the room's LS game.
 */
public class LSGameSendExitRequest extends BaseApiRequeset<BaseApiBean> {
    public LSGameSendExitRequest(String roomId, String gameType) {
        super("/lsgame/exit");
        mParams.put("roomid", roomId);
        mParams.put("gameType", gameType);
    }
}
