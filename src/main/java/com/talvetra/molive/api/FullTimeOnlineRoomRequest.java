package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.RoomPQueryPub;

/**
 * Brings the all-day room online for the user publishing into it; the answer tells how to publish.
 */
public class FullTimeOnlineRoomRequest extends BaseApiRequeset<RoomPQueryPub> {
    public FullTimeOnlineRoomRequest(String roomId, int linkMode, String starId, int mode, boolean isPublic, int logupIntsec,
                                     String privateKey, boolean playing) {
        this(roomId, linkMode, starId, mode, isPublic, logupIntsec, privateKey, playing, 0);
    }

    public FullTimeOnlineRoomRequest(String roomId, int linkMode, String starId, int mode, boolean isPublic, int logupIntsec,
                                     String privateKey, boolean playing, int position) {
        super("/room/fulltime/onlineRoom");
        mParams.put("roomid", roomId);
        mParams.put("link_mode", String.valueOf(linkMode));
        mParams.put("starid", starId);
        mParams.put("mode", String.valueOf(mode));
        mParams.put("is_public", isPublic ? "1" : "0");
        mParams.put("logup_intsec", String.valueOf(logupIntsec));
        mParams.put("private_key", privateKey);
        mParams.put("playing", playing ? "1" : "0");
        mParams.put("position", String.valueOf(position));
    }
}
