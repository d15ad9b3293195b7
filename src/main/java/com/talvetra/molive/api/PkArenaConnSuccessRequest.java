package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Tells the server that the two rooms of an arena see each other's picture.
 */
public class PkArenaConnSuccessRequest extends BaseApiRequeset<BaseApiBean> {
    /**
     * Same four ids as PkArenaCloseRequest, without the stop type, result or arena type.
     */
    public PkArenaConnSuccessRequest(String momoId, String otherMomoId, String roomId, String otherRoomId) {
        super("/pk/arena/connSuccess");
        mParams.put("momoid", momoId);
        mParams.put("other_momoid", otherMomoId);
        mParams.put("roomid", roomId);
        mParams.put("other_roomid", otherRoomId);
    }
}
