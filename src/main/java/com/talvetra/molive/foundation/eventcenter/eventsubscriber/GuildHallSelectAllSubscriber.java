/*
 * Base for subscribers to GuildHallSelectAllEvent; a subclass implements onEventMainThread and
 * registers to receive them.
 */
package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

import com.talvetra.molive.foundation.eventcenter.event.GuildHallSelectAllEvent;

public abstract class GuildHallSelectAllSubscriber extends EventSubscriber<GuildHallSelectAllEvent> {
}
