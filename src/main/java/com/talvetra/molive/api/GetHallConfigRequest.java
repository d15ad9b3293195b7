/*
 * Asks /room/hall/config for a room's hall config, parsed into GuildHallConfig.
 */
package com.talvetra.molive.api;

import com.talvetra.molive.api.beans.GuildHallConfig;

/**
 * The hall's config.
 */
public class GetHallConfigRequest extends BaseApiRequeset<GuildHallConfig> {
    public GetHallConfigRequest(String roomId) {
        super("/room/hall/config");
        mParams.put("roomid", roomId);
    }
}
