/*
 * Builds the /room/fulltime/onlineRoom request. Its room params come from putRoomParams, which the
 * create-room request also calls, and a seat position is added on top.
 */
package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.RoomPQueryPub;

import java.util.Map;

/**
 * Brings the all-day room online for the user publishing into it; the answer tells how to publish.
 */
public class FullTimeOnlineRoomRequest extends BaseApiRequeset<RoomPQueryPub> {
    public FullTimeOnlineRoomRequest(String roomId, int linkMode, String starId, int mode, boolean isPublic, int logupIntsec,
                                     String privateKey, boolean playing) {
        // The short form sends position 0.
        this(roomId, linkMode, starId, mode, isPublic, logupIntsec, privateKey, playing, 0);
    }

    public FullTimeOnlineRoomRequest(String roomId, int linkMode, String starId, int mode, boolean isPublic, int logupIntsec,
                                     String privateKey, boolean playing, int position) {
        super("/room/fulltime/onlineRoom");
        putRoomParams(mParams, roomId, linkMode, starId, mode, isPublic, logupIntsec, privateKey, playing);
        // The create request adds sub_mode at this point instead of position.
        mParams.put("position", String.valueOf(position));
    }

    /** The all-day room's params, which creating the room (FullTimeCreateRoomRequest) sends too. */
    static void putRoomParams(Map<String, String> params, String roomId, int linkMode, String starId, int mode, boolean isPublic,
                              int logupIntsec, String privateKey, boolean playing) {
        params.put("roomid", roomId);
        params.put("link_mode", String.valueOf(linkMode));
        params.put("starid", starId);
        params.put("mode", String.valueOf(mode));
        // Booleans go out as "1" or "0", and ints as decimal strings, e.g. logupIntsec 30 becomes
        // "30".
        params.put("is_public", isPublic ? "1" : "0");
        params.put("logup_intsec", String.valueOf(logupIntsec));
        // starid and private_key are put as passed, null included, since the HashMap behind
        // mParams accepts null values.
        params.put("private_key", privateKey);
        params.put("playing", playing ? "1" : "0");
    }
}
