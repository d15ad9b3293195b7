package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.RoomContentActivityPKInfo;

/**
 * The content activity's PK of a room; userid names the PK once it is known.
 */
public class RoomContentActivityPkInfoRequest extends BaseApiRequeset<RoomContentActivityPKInfo> {
    /**
     * userId goes as userid; it names the PK only once that PK is known.
     */
    public RoomContentActivityPkInfoRequest(String roomId, String userId) {
        super("/lv/star/match/getContentActivityPkInfo");
        mParams.put("roomid", roomId);
        mParams.put("userid", userId);
    }
}
