package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.RoomHostLinkVoiceSettings;

/**
 * Sets a linked anchor's voice (type: 1, 3 muted; 2 open) in the room.
 */
public class FullTimeHostLinkVoiceSettingsRequest extends BaseApiRequeset<RoomHostLinkVoiceSettings> {
    public FullTimeHostLinkVoiceSettingsRequest(String roomId, String momoId, int type) {
        super("/room/fulltime/hostLinkVoiceSettings");
        mParams.put("roomid", roomId);
        mParams.put("momoid", momoId);
        // type is sent as given, where 1 or 3 mutes and 2 opens the voice.
        mParams.put("type", String.valueOf(type));
    }
}
