package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Tells the server that the user's link to the room was closed, and why (type).
 */
public class FullTimeCloseConnSuccessRequest extends BaseApiRequeset<BaseApiBean> {
    public FullTimeCloseConnSuccessRequest(String roomId, int type) {
        super("/room/fulltime/closeConnSuccess");
        mParams.put("roomid", roomId);
        // No user id is sent, only the room and the type.
        mParams.put("type", String.valueOf(type));
    }
}
