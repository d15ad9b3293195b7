package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * The hall's hosts mute (2) or unmute (1) the guests linked in from another server.
 */
public class GuildHallMuteCrossServerRequest extends BaseApiRequeset<BaseApiBean> {
    /**
     * Type 2 mutes and 1 unmutes here, the reverse of RoomVoiceSettingsRequest's status.
     */
    public GuildHallMuteCrossServerRequest(String roomId, int type) {
        super("/room/hall/muteCrossServer");
        mParams.put("roomid", roomId);
        mParams.put("type", String.valueOf(type));
    }
}
