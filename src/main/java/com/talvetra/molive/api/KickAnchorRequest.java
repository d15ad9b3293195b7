package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * The host ends an anchor's link to the stage.
 */
public class KickAnchorRequest extends BaseApiRequeset<BaseApiBean> {
    /**
     * Same keys as InviteAnchorRequest; only the path tells invite from kick.
     */
    public KickAnchorRequest(String roomId, String momoId) {
        super("/room/guinness/kick");
        mParams.put("roomid", roomId);
        mParams.put("momoid", momoId);
    }
}
