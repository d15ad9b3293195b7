package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.ConnectWaitListEntity;

/**
 * The viewers waiting to link in a room, a page (index, count) at a time.
 */
public class ConnectWaitListEntityRequest extends BaseApiRequeset<ConnectWaitListEntity> {
    public ConnectWaitListEntityRequest(String roomId, int index, int count) {
        super("/connect/waitlist");
        mParams.put("roomid", roomId);
        // The paging numbers go as decimal strings, so index 20 and count 10 are sent as "20" and
        // "10".
        mParams.put("index", String.valueOf(index));
        mParams.put("count", String.valueOf(count));
    }
}
