package com.talvetra.molive.foundation.eventcenter.event;

/**
 * The hall's start mode was set.
 */
public class GuildHallSetStartModeSuccessEvent extends BaseEvent {
}
