package com.talvetra.molive.foundation.eventcenter.event;

/**
 * The gift panel picked one of the hall's linked users as recipient.
 */
public class GuildHallSelectUserEvent extends BaseEvent {
}
