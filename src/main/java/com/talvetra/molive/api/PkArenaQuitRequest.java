package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Quits an arena (PK link) for one side, with the stop type and result.
 */
public class PkArenaQuitRequest extends BaseApiRequeset<BaseApiBean> {
    /**
     * Parameter order is roomId then momoId, the reverse of PkArenaCloseRequest's momoId then
     * roomId.
     */
    public PkArenaQuitRequest(String roomId, String momoId, int stopType, int result, int arenaType) {
        super("/pk/arena/quit");
        mParams.put("roomid", roomId);
        mParams.put("momoid", momoId);
        mParams.put("stop_type", String.valueOf(stopType));
        mParams.put("result", String.valueOf(result));
        mParams.put("type", String.valueOf(arenaType));
    }
}
