package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.ChannelKey;

/**
 * A fresh dynamic key for the room's link channel.
 */
public class UpdateChannelKeyRequest extends BaseApiRequeset<ChannelKey> {
    /**
     * The answer's data carries the new dynamic_key; only the room id is sent.
     */
    public UpdateChannelKeyRequest(String roomId) {
        super("/room/updateChannelKey");
        mParams.put("roomid", roomId);
    }
}
