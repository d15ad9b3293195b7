package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.UserRelationFollow;

/**
 * The current user follows a user (followSrc: from where, masterPushType: how the room's anchor pushes).
 */
public class UserRelationFollowRequest extends BaseApiRequeset<UserRelationFollow> {
    public UserRelationFollowRequest(String momoId, String followSrc, String src, int masterPushType) {
        super("/user/relation/follow");
        mParams.put("remoteid", momoId);
        mParams.put("follow_src", followSrc);
        mParams.put("src", src);
        mParams.put("master_push_mode", String.valueOf(masterPushType));
    }
}
