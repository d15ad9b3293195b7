package com.talvetra.molive.foundation.eventcenter.event;

import com.talvetra.molive.common.component.common.evet.BaseCmpEvent;

/**
 * The user asked, from the room's menu, to go on the stage as its host.
 */
public class OnlineGuinnessEvent implements BaseCmpEvent {
}
