package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Tells the server that a star the viewer came with (from the room src_roomid) quit this
 * multi-room.
 */
public class MultiroomUserReportRequest extends BaseApiRequeset<BaseApiBean> {
    /**
     * Shares its three keys with GuildHallUserReportRequest; swapping srcRoomId and roomId reports
     * the wrong room.
     */
    public MultiroomUserReportRequest(String srcRoomId, String roomId, String starId) {
        super("/lv/room/multi/api/userReport");
        mParams.put("src_roomid", srcRoomId);
        mParams.put("roomid", roomId);
        mParams.put("starid", starId);
    }
}
