/*
 * Base for subscribers that receive ShowLinkEncodeDataEvent through onEventMainThread while
 * registered.
 */
package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

import com.talvetra.molive.gui.activities.live.component.common.live.event.ShowLinkEncodeDataEvent;

public abstract class ShowLinkEncodeDataSubscriber extends EventSubscriber<ShowLinkEncodeDataEvent> {
}
