package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.ChooseModel;

/**
 * The link model the anchor chose for the room, with its settings.
 */
public class RoomLinkModelRequest extends BaseApiRequeset<ChooseModel> {
    /**
     * Reads the model; ModelConfigRequest is the call that sets it.
     */
    public RoomLinkModelRequest(String roomId) {
        super("/room/link/model");
        mParams.put("roomid", roomId);
    }
}
