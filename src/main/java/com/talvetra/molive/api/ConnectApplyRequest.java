package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * A viewer applies to link with the room's anchor.
 */
public class ConnectApplyRequest extends BaseApiRequeset<BaseApiBean> {
    public ConnectApplyRequest(String roomId) {
        super("/connect/apply");
        mParams.put("roomid", roomId);
    }

    /** Applies for a seat (position) from this source. */
    public ConnectApplyRequest(String roomId, String src, int position) {
        this(roomId);
        mParams.put("src", src);
        // position goes as a decimal string, so seat 3 is sent as "3".
        mParams.put("position", String.valueOf(position));
    }
}
