package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * The anchor or host mutes (1) or unmutes (2) a guest.
 */
public class RoomVoiceSettingsRequest extends BaseApiRequeset<BaseApiBean> {
    /**
     * Status 1 mutes and 2 unmutes, the opposite of GuildHallMuteCrossServerRequest's type.
     */
    public RoomVoiceSettingsRequest(String roomId, String momoId, int status) {
        super("/room/voice/settings");
        mParams.put("roomid", roomId);
        mParams.put("remoteid", momoId);
        mParams.put("status", String.valueOf(status));
    }
}
