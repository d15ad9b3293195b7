/*
 * Builds the /room/fulltime/closeConn request with the room, the other user and the type as a
 * decimal string.
 */
package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Ends another user's link.
 */
public class FullTimeCloseConnRequest extends BaseApiRequeset<BaseApiBean> {
    public FullTimeCloseConnRequest(String roomId, String remoteId, int type) {
        super("/room/fulltime/closeConn");
        mParams.put("roomid", roomId);
        mParams.put("remoteid", remoteId);
        mParams.put("type", String.valueOf(type));
    }
}
