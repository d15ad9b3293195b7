package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Ends a user's link in a room (byAnchor: the anchor ends it), with the reason (status).
 */
public class ConnectCloseRequest extends BaseApiRequeset<BaseApiBean> {
    public ConnectCloseRequest(String roomId, String remoteId, boolean byAnchor, int status) {
        super("/connect/close");
        mParams.put("roomid", roomId);
        mParams.put("remoteid", remoteId);
        // by_anchor goes as "1" or "0", and status as its decimal number, so 3 is sent as "3".
        mParams.put("by_anchor", byAnchor ? "1" : "0");
        mParams.put("status", String.valueOf(status));
    }
}
