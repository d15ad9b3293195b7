package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * An anchor accepts, from its own room, the host's invite to the stage.
 */
public class GuinnessAcceptInviteRequest extends BaseApiRequeset<BaseApiBean> {
    /**
     * roomId is the anchor's own room; the host goes as host_momoid and host_roomid.
     */
    public GuinnessAcceptInviteRequest(String roomId, String hostId, String hostRoomId) {
        super("/room/guinness/acceptInvite");
        mParams.put("roomid", roomId);
        mParams.put("host_momoid", hostId);
        mParams.put("host_roomid", hostRoomId);
    }
}
