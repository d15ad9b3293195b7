/*
 * Builds the request for a live room's settings; the room id is its only parameter.
 */
package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.RoomSettings;

/**
 * A live room's settings.
 */
public class RoomSettingsRequest extends BaseApiRequeset<RoomSettings> {
    public RoomSettingsRequest(String roomId) {
        super("/room/settings");
        mParams.put("roomid", roomId);
    }
}
