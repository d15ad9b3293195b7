package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.ConnectConnSuccessEntity;

/**
 * Reports that the current user's link is connected.
 */
public class FullTimeConnSuccessRequest extends BaseApiRequeset<ConnectConnSuccessEntity> {
    public FullTimeConnSuccessRequest(String roomId, String momoId) {
        super("/room/fulltime/connSuccess");
        mParams.put("roomid", roomId);
        mParams.put("momoid", momoId);
    }

    /** Reported by a star linked into another room (slave). */
    public FullTimeConnSuccessRequest(String roomId, String momoId, boolean slave) {
        this(roomId, momoId);
        mParams.put("is_slave", slave ? "1" : "0");
    }
}
