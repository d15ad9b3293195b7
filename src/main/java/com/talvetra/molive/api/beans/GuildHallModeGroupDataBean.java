/*
 * Wraps the window mode reply around one mode group, read-only and possibly null.
 */
package com.talvetra.molive.api.beans;

/**
 * The hall's window modes (/room/hall/windowModeList).
 */
public class GuildHallModeGroupDataBean extends BaseApiBean {
    private GuildHallModeGroupBean data;

    public GuildHallModeGroupBean getData() {
        return data;
    }
}
