/*
 * Base for subscribers that receive MuteFixEvent through onEventMainThread.
 */
package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

import com.talvetra.molive.foundation.eventcenter.event.MuteFixEvent;

public abstract class MuteFixEventSubscriber extends EventSubscriber<MuteFixEvent> {
}
