package com.talvetra.molive.gui.activities.live.component.common.live.event;

import com.talvetra.molive.foundation.eventcenter.event.BaseEvent;

/**
 * The hall's video surfaces are to be built again.
 */
public class ReloadHallSurfaceViewEvent extends BaseEvent {
}
