package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.RoomHostLinkVoiceSettings;

/**
 * Sets the current user's own mute type (1 and 3 muted, 2 not).
 */
public class FullTimeHostLinkVoiceSettingsRequest extends BaseApiRequeset<RoomHostLinkVoiceSettings> {
    public FullTimeHostLinkVoiceSettingsRequest(String roomId, String momoId, int type) {
        super("/room/fulltime/hostLinkVoiceSettings");
        mParams.put("roomid", roomId);
        mParams.put("momoid", momoId);
        mParams.put("type", String.valueOf(type));
    }
}
