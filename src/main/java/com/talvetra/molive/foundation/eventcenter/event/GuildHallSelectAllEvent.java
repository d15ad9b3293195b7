package com.talvetra.molive.foundation.eventcenter.event;

/**
 * The gift panel picked all the hall's linked users as recipients.
 */
public class GuildHallSelectAllEvent extends BaseEvent {
}
