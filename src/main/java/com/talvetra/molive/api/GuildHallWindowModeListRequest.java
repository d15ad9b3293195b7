/*
 * Builds the request for a hall's list of window modes, whose only parameter is the room id under
 * roomid.
 */
package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.GuildHallModeGroupDataBean;

/**
 * The hall's window modes.
 */
public class GuildHallWindowModeListRequest extends BaseApiRequeset<GuildHallModeGroupDataBean> {
    public GuildHallWindowModeListRequest(String roomId) {
        super("/room/hall/windowModeList");
        mParams.put("roomid", roomId);
    }
}
