package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * The host takes back its invite of an anchor to the stage.
 */
public class CancelAnchorRequest extends BaseApiRequeset<BaseApiBean> {
    public CancelAnchorRequest(String roomId, String momoId) {
        super("/room/guinness/cancelInvite");
        // The answer is only the envelope, ec and em.
        mParams.put("roomid", roomId);
        mParams.put("momoid", momoId);
    }
}
