package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Follows a user.
 */
public class UserRelationFollowRequest extends BaseApiRequeset<BaseApiBean> {
    public UserRelationFollowRequest(String remoteId, String src, String log) {
        super("/user/relation/follow");
        mParams.put("remoteid", remoteId);
        mParams.put("src", src);
        mParams.put("log", log);
    }
}
