/*
 * Builds the request to close an arena between two rooms, sending both sides' user and room ids
 * and three int codes as text.
 */
package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Closes an arena (PK link) between two rooms, with the stop type and result.
 */
public class PkArenaCloseRequest extends BaseApiRequeset<BaseApiBean> {
    public PkArenaCloseRequest(String momoId, String otherMomoId, String roomId, String otherRoomId, int stopType, int result, int arenaType) {
        super("/pk/arena/close");
        mParams.put("momoid", momoId);
        mParams.put("other_momoid", otherMomoId);
        mParams.put("roomid", roomId);
        mParams.put("other_roomid", otherRoomId);
        mParams.put("stop_type", String.valueOf(stopType));
        mParams.put("result", String.valueOf(result));
        // The arena type goes under the key type; each int becomes its decimal text, so 2 is sent
        // as "2".
        mParams.put("type", String.valueOf(arenaType));
    }
}
