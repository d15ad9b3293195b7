/*
 * Base for subscribers that receive LiveEventGotoEvent through onEventMainThread once registered.
 */
package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

import com.talvetra.molive.foundation.eventcenter.event.LiveEventGotoEvent;

public abstract class LiveEventGotoSubscriber extends EventSubscriber<LiveEventGotoEvent> {
}
