package com.talvetra.molive.api.heartbeat;

import com.talvetra.molive.api.BaseApiRequeset;
import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * The room's heartbeat while its hall is in a battle.
 */
public class RoomHeartbeatRequest extends BaseApiRequeset<BaseApiBean> {
    public RoomHeartbeatRequest(String roomId) {
        // Each request is one beat. Nothing here repeats it.
        super("/room/heartbeat");
        mParams.put("roomid", roomId);
    }
}
