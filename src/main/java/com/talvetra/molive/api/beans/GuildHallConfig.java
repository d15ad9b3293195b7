/*
 * Wraps the hall config reply; its data is read-only here and may be null.
 */
package com.talvetra.molive.api.beans;

/**
 * The hall's config (/room/hall/config).
 */
public class GuildHallConfig extends BaseApiBean {
    private GuildHallConfigData data;

    public GuildHallConfigData getData() {
        return data;
    }
}
