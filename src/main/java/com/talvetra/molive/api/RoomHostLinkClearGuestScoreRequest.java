/*
 * Builds the host-link form of clearing a guest's score; only the path differs from the anchor's
 * link request.
 */
package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * The link's host clears a guest's score (thumbs).
 */
public class RoomHostLinkClearGuestScoreRequest extends BaseApiRequeset<BaseApiBean> {
    public RoomHostLinkClearGuestScoreRequest(String roomId, String momoId) {
        super("/room/hostlink/clearGuestScore");
        mParams.put("roomid", roomId);
        // The guest's id goes under remoteid.
        mParams.put("remoteid", momoId);
    }
}
