package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * A viewer takes back their application to link.
 */
public class ConnectCancelApplyRequest extends BaseApiRequeset<BaseApiBean> {
    public ConnectCancelApplyRequest(String roomId) {
        super("/connect/cancelApply");
        mParams.put("roomid", roomId);
    }

    /** The application made from this source. */
    public ConnectCancelApplyRequest(String roomId, String src) {
        this(roomId);
        // The single-argument form sends no src key at all.
        mParams.put("src", src);
    }
}
