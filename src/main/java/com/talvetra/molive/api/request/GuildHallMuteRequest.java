package com.talvetra.molive.api.request;

import com.talvetra.molive.api.BaseApiRequeset;
import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * In a hall battle, the hall's hosts mute or unmute the rival hall's hosts ("host") or its other
 * anchors ("slaver").
 */
public class GuildHallMuteRequest extends BaseApiRequeset<BaseApiBean> {
    public GuildHallMuteRequest(String roomId, String role, int type) {
        super("/room/hall/battleMute");
        mParams.put("roomid", roomId);
        // The role is sent as given, either "host" or "slaver". Type is sent as decimal text.
        mParams.put("role", role);
        mParams.put("type", String.valueOf(type));
    }
}
