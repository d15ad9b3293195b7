/*
 * Builds the /room/fulltime/audioVoiceSettings request: the room, the other user, the mute type
 * and the link mode, with the numbers sent as decimal strings.
 */
package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Mutes (1) or unmutes (2) another linked user.
 */
public class FullTimeAudioVoiceSettingsRequest extends BaseApiRequeset<BaseApiBean> {
    public FullTimeAudioVoiceSettingsRequest(String roomId, String remoteId, int type, int linkMode) {
        super("/room/fulltime/audioVoiceSettings");
        mParams.put("roomid", roomId);
        mParams.put("remoteid", remoteId);
        mParams.put("type", String.valueOf(type));
        mParams.put("link_mode", String.valueOf(linkMode));
    }
}
