/*
 * Builds the request that tells the server which video effect a linked user chose, with the room
 * and user ids.
 */
package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * A linked user chose a video effect.
 */
public class RoomVideoSetEffectRequest extends BaseApiRequeset<BaseApiBean> {
    public RoomVideoSetEffectRequest(String roomId, String momoId, String effect) {
        super("/room/video/setEffect");
        mParams.put("roomid", roomId);
        mParams.put("momoid", momoId);
        mParams.put("effect", effect);
    }
}
