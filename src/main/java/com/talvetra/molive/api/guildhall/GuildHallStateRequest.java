package com.talvetra.molive.api.guildhall;

import com.talvetra.molive.api.BaseApiRequeset;
import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * The hall's owner or holder ends the hall battle now (from the battle timer's close button).
 */
public class GuildHallStateRequest extends BaseApiRequeset<BaseApiBean> {
    public GuildHallStateRequest(String roomId) {
        // The request carries only the room id, no battle or round id.
        super("/room/hall/state");
        mParams.put("roomid", roomId);
    }
}
