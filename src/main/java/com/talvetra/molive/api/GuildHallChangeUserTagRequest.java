package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * Sets a seat user's tag (empty: back to the default).
 */
public class GuildHallChangeUserTagRequest extends BaseApiRequeset<BaseApiBean> {
    public GuildHallChangeUserTagRequest(String roomId, String momoId, String tag) {
        super("/room/hall/changeUserTag");
        mParams.put("roomid", roomId);
        mParams.put("momoid", momoId);
        // tag is put as given, so a null tag becomes a null param value.
        mParams.put("tag", tag);
    }
}
