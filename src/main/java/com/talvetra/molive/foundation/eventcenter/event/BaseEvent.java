package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * An event posted on EventCenter; components also receive it through their dispatcher
 * (CmpDispatcher.sendEvent).
 */
public class BaseEvent implements BaseCmpEvent {
}
