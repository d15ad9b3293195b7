package com.talvetra.molive.api.beans;

/**
 * The answer to the hall's window mode choice.
 */
public class GuildHallModeSelectBean extends BaseApiBean {
}
