package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.RoomPQueryPub;

/**
 * Creates the anchor's all-day room: its link mode, star, push mode, whether it is public, the
 * log interval, a private key, its sub mode, and whether it starts playing.
 */
public class FullTimeCreateRoomRequest extends BaseApiRequeset<RoomPQueryPub> {
    public FullTimeCreateRoomRequest(String roomId, int linkMode, String starId, int mode, boolean isPublic, int logupIntsec,
                                     String privateKey, int subMode, ResponseCallback<RoomPQueryPub> callback, boolean playing) {
        super("/room/fulltime/createRoom", callback);
        mParams.put("roomid", roomId);
        mParams.put("link_mode", String.valueOf(linkMode));
        mParams.put("starid", starId);
        mParams.put("mode", String.valueOf(mode));
        mParams.put("is_public", isPublic ? "1" : "0");
        mParams.put("logup_intsec", String.valueOf(logupIntsec));
        mParams.put("private_key", privateKey);
        mParams.put("sub_mode", String.valueOf(subMode));
        mParams.put("playing", playing ? "1" : "0");
    }
}
