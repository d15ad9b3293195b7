package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Reports that the star of the room the viewer came from left.
 */
public class GuildHallUserReportRequest extends BaseApiRequeset<BaseApiBean> {
    /**
     * Same three keys as MultiroomUserReportRequest; only the path differs.
     */
    public GuildHallUserReportRequest(String srcRoomId, String roomId, String starId) {
        super("/room/hall/userReport");
        mParams.put("src_roomid", srcRoomId);
        mParams.put("roomid", roomId);
        mParams.put("starid", starId);
    }
}
