package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.GuinnessHostQuitBean;

/**
 * The host leaves the stage; the answer may name where to go next (action).
 */
public class HostQuitRequest extends BaseApiRequeset<GuinnessHostQuitBean> {
    /**
     * Only the room id is sent; the answer's action can be absent.
     */
    public HostQuitRequest(String roomId) {
        super("/room/guinness/hostQuit");
        mParams.put("roomid", roomId);
    }
}
