package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Tells the server which star of a multi-room the viewer picked.
 */
public class MultiRoomReportPickStarRequest extends BaseApiRequeset<BaseApiBean> {
    /**
     * The path starts with /lv, unlike the /room endpoints; the keys are roomid and starid.
     */
    public MultiRoomReportPickStarRequest(String roomId, String starId) {
        super("/lv/room/multi/api/pickStar");
        mParams.put("roomid", roomId);
        mParams.put("starid", starId);
    }
}
