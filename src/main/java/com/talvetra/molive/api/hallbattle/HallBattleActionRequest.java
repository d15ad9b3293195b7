package com.talvetra.molive.api.hallbattle;

import com.talvetra.molive.api.BaseApiRequeset;
import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * The hall's owner or holder acts on the hall battle that is over (battles again).
 */
public class HallBattleActionRequest extends BaseApiRequeset<BaseApiBean> {
    public HallBattleActionRequest(String roomId) {
        // The request carries only the room id.
        super("/room/hall/battle/action");
        mParams.put("roomid", roomId);
    }
}
