package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * The host invites an anchor to the stage.
 */
public class InviteAnchorRequest extends BaseApiRequeset<BaseApiBean> {
    /**
     * roomId is the host's room; momoId is the invited anchor.
     */
    public InviteAnchorRequest(String roomId, String momoId) {
        super("/room/guinness/invite");
        mParams.put("roomid", roomId);
        mParams.put("momoid", momoId);
    }
}
