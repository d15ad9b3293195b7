package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * The host went on the stage: its link is up.
 */
public class HostJoinRequest extends BaseApiRequeset<BaseApiBean> {
    /**
     * Sent once the host's link is up, not when it is first requested.
     */
    public HostJoinRequest(String roomId, String momoId) {
        super("/room/guinness/hostJoin");
        mParams.put("roomid", roomId);
        mParams.put("momoid", momoId);
    }
}
