package com.talvetra.molive.api.request;

import com.talvetra.molive.api.BaseApiRequeset;
import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * A room's action on the user (type: 3 links in anonymously, 1 shows the user again).
 */
public class RoomActionRequest extends BaseApiRequeset<BaseApiBean> {
    public RoomActionRequest(String roomId, int type) {
        super("/room/action");
        mParams.put("roomid", roomId);
        // Sent as decimal text, for example 1 becomes "1". Values are not range-checked here.
        mParams.put("type", String.valueOf(type));
    }
}
