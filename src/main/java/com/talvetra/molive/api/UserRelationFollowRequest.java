package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.UserRelationFollow;

/**
 * Follows a user, from a source in the live room.
 */
public class UserRelationFollowRequest extends BaseApiRequeset<UserRelationFollow> {
    public UserRelationFollowRequest(String momoId, String followSource, String src, int pushMode) {
        super("/user/relation/follow");
        mParams.put("remoteid", momoId);
        mParams.put("follow_src", followSource);
        mParams.put("src", src);
        mParams.put("push_mode", String.valueOf(pushMode));
    }
}
