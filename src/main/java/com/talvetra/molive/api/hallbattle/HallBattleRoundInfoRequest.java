package com.talvetra.molive.api.hallbattle;

import com.talvetra.molive.api.BaseApiRequeset;
import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * The hall battle's current round, as its push has it (its "data").
 */
public class HallBattleRoundInfoRequest extends BaseApiRequeset<BaseApiBean> {
    public HallBattleRoundInfoRequest(String roomId) {
        // The request carries only the room id. The round comes back in the answer's data.
        super("/room/hall/battle/roundInfo");
        mParams.put("roomid", roomId);
    }
}
