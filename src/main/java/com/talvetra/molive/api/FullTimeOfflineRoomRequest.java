package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Takes the all-day room offline without closing it.
 */
public class FullTimeOfflineRoomRequest extends BaseApiRequeset<BaseApiBean> {
    public FullTimeOfflineRoomRequest(String roomId, int type) {
        super("/room/fulltime/offlineRoom");
        mParams.put("roomid", roomId);
        // type goes as a decimal string with the room id.
        mParams.put("type", String.valueOf(type));
    }
}
