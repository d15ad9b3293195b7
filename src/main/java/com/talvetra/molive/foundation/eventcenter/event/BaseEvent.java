package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * An event posted on EventCenter, or sent to the room's components (CmpDispatcher.sendEvent).
 */
public class BaseEvent implements BaseCmpEvent {
}
