package com.talvetra.molive.api.request;

import com.talvetra.molive.api.BaseApiRequeset;
import com.talvetra.molive.api.beans.BaseApiBean;

/**
 * The viewer asks to link into the hall (type: 3 anonymously, 1 with video).
 */
public class GuildHallLinkRequest extends BaseApiRequeset<BaseApiBean> {
    public GuildHallLinkRequest(String roomId, int type) {
        super("/room/hall/link");
        mParams.put("roomid", roomId);
        // Sent as decimal text, for example 3 becomes "3". Other values pass through unchecked.
        mParams.put("type", String.valueOf(type));
    }
}
