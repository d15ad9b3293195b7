/*
 * Builds the request by which the link's host connects one waiting user, named by id under the key
 * remoteid.
 */
package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * The link's host links a waiting user.
 */
public class RoomHostLinkConfirmConnRequest extends BaseApiRequeset<BaseApiBean> {
    public RoomHostLinkConfirmConnRequest(String roomId, String momoId) {
        super("/room/hostlink/confirmConn");
        mParams.put("roomid", roomId);
        mParams.put("remoteid", momoId);
    }
}
