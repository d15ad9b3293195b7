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
        // It shares putRoomParams with the online request, so both send the same room params. The
        // callback is kept for headSafeRequest.
        FullTimeOnlineRoomRequest.putRoomParams(mParams, roomId, linkMode, starId, mode, isPublic, logupIntsec, privateKey, playing);
        mParams.put("sub_mode", String.valueOf(subMode));
    }
}
