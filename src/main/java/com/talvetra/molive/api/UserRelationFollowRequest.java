/*
 * Builds the request to follow a user, recording where in the app and in which room source the
 * follow came from.
 */
package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.UserRelationFollow;

/**
 * Follows a user, from where in the app (src) and the room's source.
 */
public class UserRelationFollowRequest extends BaseApiRequeset<UserRelationFollow> {
    /**
     * Defaults master_push_mode to 0, so the three-argument form sends "0" for it.
     */
    public UserRelationFollowRequest(String remoteId, String src, String roomSrc) {
        this(remoteId, src, roomSrc, 0);
    }

    public UserRelationFollowRequest(String remoteId, String src, String roomSrc, int masterPushMode) {
        super("/user/relation/follow");
        mParams.put("remoteid", remoteId);
        mParams.put("src", src);
        mParams.put("room_src", roomSrc);
        mParams.put("master_push_mode", String.valueOf(masterPushMode));
    }
}
