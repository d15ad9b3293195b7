package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.ConnectConnSuccessEntity;

/**
 * Tells the server that the user's link to the room is up.
 */
public class FullTimeConnSuccessRequest extends BaseApiRequeset<ConnectConnSuccessEntity> {
    public FullTimeConnSuccessRequest(String roomId, String momoId) {
        // This defaults to not a slave, so is_slave is sent as "0".
        this(roomId, momoId, false);
    }

    public FullTimeConnSuccessRequest(String roomId, String momoId, boolean isSlave) {
        super("/room/fulltime/connSuccess");
        mParams.put("roomid", roomId);
        mParams.put("momoid", momoId);
        // The flag goes as "1" or "0".
        mParams.put("is_slave", isSlave ? "1" : "0");
    }
}
