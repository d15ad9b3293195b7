/*
 * Base for subscribers that receive ReloadHallSurfaceViewEvent through onEventMainThread while
 * registered.
 */
package com.talvetra.molive.foundation.eventcenter.eventsubscriber;

import com.talvetra.molive.gui.activities.live.component.common.live.event.ReloadHallSurfaceViewEvent;

public abstract class HallSurfaceSubscriber extends EventSubscriber<ReloadHallSurfaceViewEvent> {
}
