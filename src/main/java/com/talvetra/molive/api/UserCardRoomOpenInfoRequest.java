package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.UserCardRoomOpenInfo;

/**
 * What a user's card shows about them in a room (their location ...).
 */
public class UserCardRoomOpenInfoRequest extends BaseApiRequeset<UserCardRoomOpenInfo> {
    /**
     * The only request here that hands its callback to the base constructor; the others pass just
     * the path.
     */
    public UserCardRoomOpenInfoRequest(String roomId, String momoId, int type, ResponseCallback<UserCardRoomOpenInfo> callback) {
        super("/user/card/roomOpenInfo", callback);
        mParams.put("roomid", roomId);
        mParams.put("remoteid", momoId);
        mParams.put("type", String.valueOf(type));
    }
}
